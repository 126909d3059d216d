/*
 * Runs one set of paging checks against every manager variant, each on its own in-memory H2
 * database in the matching compatibility mode, whose name is also the databaseId that picks the
 * mapper XML's statements. checkPages empties the table, adds 25 users and asks for page 2 of 5
 * rows among the 13 with status 1: by condition or map, as entities or maps, with and without a
 * sort. The other variant gets a subclass that supplies the sorted forms itself.
 */
package com.midenix.orm.mybatis.annotation;

import static com.midenix.orm.mybatis.annotation.ManagerTest.ids;
import static com.midenix.orm.mybatis.annotation.ManagerTest.map;
import static com.midenix.orm.mybatis.annotation.ManagerTest.statusOne;
import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.midenix.example.Example;
import com.midenix.example.UserManager;
import com.midenix.example.UserMapper;
import com.midenix.example.entity.User;
import com.midenix.orm.mybatis.annotation.manager.MyBatisBaseManager;
import com.midenix.util.ConditionParse;
import com.midenix.util.DataGrid;

/**
 * Jobs 4 to 10: page 2 (5 rows) of the 13 users with status 1, in every variant, on H2 in that database's mode
 */
public class PagingTest {
	private static final Map<String, String> AGE_DESC = Collections.singletonMap("age", "DESC");
	/**
	 * Status 1 users are the odd ids u001 to u025; page 2 of 5 skips u001 to u009.
	 */
	private static final String PLAIN = "u011,u013,u015,u017,u019";
	/**
	 * Ages are 20 + i % 50, here 21 to 45, so by age descending the odd ids run u025, u023 and so
	 * on, and page 2 starts at u015.
	 */
	private static final String SORTED = "u015,u013,u011,u009,u007";

	private static void assertPage(String ids, DataGrid<?> page) {
		// The total counts all 13 matches, not the 5 on the page.
		assertEquals(13, page.getTotal());
		assertEquals(ids, ids(page.getRows()));
	}

	/**
	 * Returns its argument so the caller keeps the concrete type, as the pagehelper test needs.
	 */
	private static <M extends MyBatisBaseManager<User, String>> M checkPages(M m) {
		m.deleteAll();
		m.addEntityBatch(Example.users(25));
		assertPage(PLAIN, m.queryByPage(statusOne(), 2, 5));
		assertPage(SORTED, m.queryByPage(statusOne(), 2, 5, AGE_DESC));
		assertPage(PLAIN, m.queryByPage(map("status", 1), 2, 5));
		assertPage(SORTED, m.queryByPage(map("status", 1), 2, 5, AGE_DESC));
		assertPage(PLAIN, m.queryByPageReturnMaps(statusOne(), 2, 5));
		assertPage(SORTED, m.queryByPageReturnMaps(statusOne(), 2, 5, AGE_DESC));
		assertPage(PLAIN, m.queryByPageReturnMaps(map("status", 1), 2, 5));
		assertPage(SORTED, m.queryByPageReturnMaps(map("status", 1), 2, 5, AGE_DESC));
		// Status 9 matches nothing: page 1 has a zero total and an empty row list.
		DataGrid<User> none = m.queryByPage(map("status", 9), 1, 5);
		assertEquals(0, none.getTotal());
		assertEquals(0, none.getRows().size());
		return m;
	}

	@Test
	public void mysql() throws Exception {
		checkPages(new UserManager(Example.connect("mysql", "MySQL")));
	}

	@Test
	public void postgresql() throws Exception {
		final UserMapper mapper = Example.connect("postgresql", "PostgreSQL");
		// The variant is used through an anonymous subclass whose getServerDao returns the mapper
		// connected above.
		checkPages(new com.midenix.orm.mybatis.annotation.manager.postgresql.MyBatisBaseManagerImpl<User, UserMapper>() {
			public UserMapper getServerDao() {
				return mapper;
			}
		});
	}

	@Test
	public void oracle() throws Exception {
		final UserMapper mapper = Example.connect("oracle", "Oracle");
		checkPages(new com.midenix.orm.mybatis.annotation.manager.oracle.MyBatisBaseManagerImpl<User, UserMapper>() {
			public UserMapper getServerDao() {
				return mapper;
			}
		});
	}

	@Test
	public void sqlserver() throws Exception {
		// Both SQL Server variants use H2's MSSQLServer mode but separate database ids, so each
		// has its own in-memory database and paging statements.
		final UserMapper mapper = Example.connect("sqlserver", "MSSQLServer");
		checkPages(new com.midenix.orm.mybatis.annotation.manager.sqlserver.MyBatisBaseManagerImpl<User, UserMapper>() {
			public UserMapper getServerDao() {
				return mapper;
			}
		});
	}

	@Test
	public void sqlserver2012() throws Exception {
		final UserMapper mapper = Example.connect("sqlserver2012", "MSSQLServer");
		checkPages(new com.midenix.orm.mybatis.annotation.manager.sqlserver2012.MyBatisBaseManagerImpl<User, UserMapper>() {
			public UserMapper getServerDao() {
				return mapper;
			}
		});
	}

	@Test
	public void pagehelper() throws Exception {
		final UserMapper mapper = Example.connect("pagehelper", "MySQL");
		// checkPages has already left 25 users in the table, so this extra call reads the same
		// page again.
		DataGrid<User> page = checkPages(new com.midenix.orm.mybatis.annotation.manager.pagehelper.MyBatisBaseManagerImpl<User, UserMapper>() {
			public UserMapper getServerDao() {
				return mapper;
			}
		}).queryByPage(statusOne(), 2, 5);
		// Only this variant is checked for the page number and size held in its DataGrid.
		assertEquals(2, page.getPageNum());
		assertEquals(5, page.getPageSize());
	}

	@Test
	public void other() throws Exception {
		checkPages(new OtherUserManager(Example.connect("other", "REGULAR")));
	}

	/** the other variant leaves its sorted forms to the caller: these pass the sort to the mapper */
	static class OtherUserManager extends com.midenix.orm.mybatis.annotation.manager.other.MyBatisBaseManagerImpl<User, UserMapper> {
		private final UserMapper mapper;
		/**
		 * util.sort is used in two forms: given the parameter map, or returning a value passed to
		 * the mapper as its sort argument.
		 */
		private final BaseManagerUtil util = new BaseManagerUtil();

		OtherUserManager(UserMapper mapper) {
			this.mapper = mapper;
		}

		public UserMapper getServerDao() {
			return mapper;
		}

		/**
		 * The unsorted queryForMap runs with the same map after util.sort has been given it
		 * together with the sort.
		 */
		public List<User> queryForMap(Map<String, Object> map, Map<String, String> sort) {
			util.sort(map, sort);
			return queryForMap(map);
		}

		public List<Map<String, Object>> queryForMapReturnMaps(Map<String, Object> map, Map<String, String> sort) {
			util.sort(map, sort);
			return queryForMapReturnMaps(map);
		}

		public List<User> query(ConditionParse cp, Map<String, String> sort) {
			return mapper.query(cp.getCondition(), util.sort(sort));
		}

		public List<Map<String, Object>> queryReturnMaps(ConditionParse cp, Map<String, String> sort) {
			return mapper.queryReturnMaps(cp.getCondition(), util.sort(sort));
		}

		public List<User> listAll(Map<String, String> sort) {
			return mapper.listAll(util.sort(sort));
		}

		public List<Map<String, Object>> listAllReturnMaps(Map<String, String> sort) {
			return mapper.listAllReturnMaps(util.sort(sort));
		}

		/**
		 * The unsorted call gives the DataGrid its total; its rows are then replaced by a sorted
		 * mapper query for the same page, so the database is queried twice.
		 */
		public DataGrid<User> queryByPage(ConditionParse cp, int page, int size, Map<String, String> sort) {
			DataGrid<User> dg = queryByPage(cp, page, size);
			dg.setRows(mapper.queryByPage(cp.getCondition(), page, size, util.sort(sort)));
			return dg;
		}

		public DataGrid<User> queryByPage(Map<String, Object> map, int page, int size, Map<String, String> sort) {
			util.sort(map, sort);
			return queryByPage(map, page, size);
		}

		public DataGrid<Map<String, Object>> queryByPageReturnMaps(ConditionParse cp, int page, int size, Map<String, String> sort) {
			DataGrid<Map<String, Object>> dg = queryByPageReturnMaps(cp, page, size);
			dg.setRows(mapper.queryByPageReturnMaps(cp.getCondition(), page, size, util.sort(sort)));
			return dg;
		}

		public DataGrid<Map<String, Object>> queryByPageReturnMaps(Map<String, Object> map, int page, int size, Map<String, String> sort) {
			util.sort(map, sort);
			return queryByPageReturnMaps(map, page, size);
		}
	}
}
