/*
 * Builds a session factory from a wildcard or comma-separated alias package setting and checks
 * that short class names resolve, since the example's UserMapper.xml is loaded with it.
 */
package com.midenix.util;

import static org.junit.Assert.assertEquals;

import org.apache.ibatis.type.TypeAliasRegistry;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;

import com.midenix.example.entity.User;

public class MideNixSqlSessionFactoryBeanTest {

	private static TypeAliasRegistry aliases(String packages) throws Exception {
		MideNixSqlSessionFactoryBean factory = new MideNixSqlSessionFactoryBean();
		factory.setDataSource(new JdbcDataSource());
		factory.setTypeAliasesPackage(packages);
		factory.setMapperLocations(new ClassPathResource("com/midenix/example/UserMapper.xml"));
		return factory.getObject().getConfiguration().getTypeAliasRegistry();
	}

	@Test
	public void wildcardPackagesGiveTheXmlItsShortNames() throws Exception {
		assertEquals(User.class, aliases("com.midenix.*.entity").resolveAlias("User"));
		// Each comma-separated entry is scanned, one plain and one with a wildcard, so both User
		// and DataGrid get aliases.
		TypeAliasRegistry mixed = aliases("com.midenix.util,com.midenix.*.entity");
		assertEquals(User.class, mixed.resolveAlias("User"));
		assertEquals(DataGrid.class, mixed.resolveAlias("DataGrid"));
	}
}
