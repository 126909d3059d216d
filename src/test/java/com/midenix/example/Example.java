package com.midenix.example;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.h2.jdbcx.JdbcDataSource;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.core.io.ClassPathResource;

import com.github.pagehelper.PageInterceptor;
import com.midenix.example.entity.User;
import com.midenix.util.ConditionParse;
import com.midenix.util.DataGrid;
import com.midenix.util.JsonHandler;
import com.midenix.util.MideNixSqlSessionFactoryBean;

/**
 * What a Spring + MyBatis caller of this library does: an in-memory H2 database in MySQL mode,
 * a MideNixSqlSessionFactoryBean with a wildcard alias package and PageHelper's plug-in,
 * a SqlSessionTemplate, and a manager of the mysql variant.
 */
public class Example {

	/**
	 * Opens the in-memory database named databaseId in an H2 compatibility mode, makes the users table,
	 * and returns the mapper through a SqlSessionTemplate; databaseId picks the XML's paging statements
	 */
	public static UserMapper connect(final String databaseId, String mode) throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes;
		// without it, closing the connection below would drop the users table before the factory
		// reaches it.
		dataSource.setURL("jdbc:h2:mem:" + databaseId + ";MODE=" + mode + ";DB_CLOSE_DELAY=-1");
		Connection connection = dataSource.getConnection();
		connection.createStatement().execute("CREATE TABLE IF NOT EXISTS users "
				+ "(id VARCHAR(20) PRIMARY KEY, name VARCHAR(50), age INT, status INT)");
		connection.close();

		MideNixSqlSessionFactoryBean factory = new MideNixSqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		// The wildcard lets UserMapper.xml name the entity by its short alias User, whatever the
		// middle package is.
		factory.setTypeAliasesPackage("com.midenix.*.entity");
		factory.setMapperLocations(new ClassPathResource("com/midenix/example/UserMapper.xml"));
		factory.setPlugins(new PageInterceptor());
		// The provider ignores the data source and always returns databaseId, so one XML can serve
		// every variant.
		factory.setDatabaseIdProvider(ds -> databaseId);
		return new SqlSessionTemplate(factory.getObject()).getMapper(UserMapper.class);
	}

	/**
	 * Users u001 to uN: age 20 + i % 50, status 1 for odd i
	 */
	public static List<User> users(int n) {
		List<User> users = new ArrayList<User>();
		for (int i = 1; i <= n; i++) {
			User user = new User();
			// Zero padding keeps string order equal to number order up to 999: 7 gives u007, which
			// sorts before u010.
			user.setId(String.format("u%03d", i));
			user.setName("user" + i);
			// Ages repeat every 50: i = 1 gives 21, i = 49 gives 69, i = 50 gives 20.
			user.setAge(20 + i % 50);
			user.setStatus(i % 2);
			users.add(user);
		}
		return users;
	}

	public static void main(String[] args) throws Exception {
		UserManager manager = new UserManager(connect("mysql", "MySQL"));
		System.out.println("added: " + manager.addEntityBatch(users(300)));

		ConditionParse condition = new ConditionParse();
		condition.addCondition("status", "=", 1);
		condition.addCondition("name", "like", "user1");
		condition.addWhereStr();
		// Insertion order matters here: age is sorted first, then id.
		Map<String, String> sort = new LinkedHashMap<String, String>();
		sort.put("age", "DESC");
		sort.put("id", "ASC");
		System.out.println("condition:" + condition.getCondition());

		DataGrid<User> page = manager.queryByPage(condition, 2, 5, sort);
		System.out.println("page 2, 5 rows a page, sorted by age DESC then id: " + JsonHandler.buildJson(page));
	}
}
