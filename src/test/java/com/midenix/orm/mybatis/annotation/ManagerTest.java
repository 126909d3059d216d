/*
 * Exercises the mysql-variant UserManager over one in-memory H2 database that all tests share.
 * empty() runs deleteAll before each test, so every count and id list asserted here depends only
 * on rows that test adds. The helpers build parameter maps, a status = 1 condition and a
 * comma-joined id list for checking result order.
 */
package com.midenix.orm.mybatis.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DuplicateKeyException;

import com.midenix.example.Example;
import com.midenix.example.UserManager;
import com.midenix.example.entity.User;
import com.midenix.util.ConditionParse;

/**
 * Jobs 2 and 3 through the mysql variant, as the example wires it
 */
public class ManagerTest {
	/**
	 * Set once; the data survives between connections because the H2 URL sets DB_CLOSE_DELAY=-1.
	 */
	private static UserManager manager;

	@BeforeClass
	public static void connect() throws Exception {
		manager = new UserManager(Example.connect("mysql", "MySQL"));
	}

	@Before
	public void empty() {
		manager.deleteAll();
	}

	/**
	 * Takes alternating key and value arguments, e.g. map("id", "u002", "age", 5) gives {id=u002,
	 * age=5}; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	static ConditionParse statusOne() {
		ConditionParse cp = new ConditionParse();
		cp.addCondition("status", "=", 1);
		cp.addWhereStr();
		return cp;
	}

	/** the ids of entity or map rows, joined by commas */
	static String ids(List<?> rows) {
		StringBuilder sb = new StringBuilder();
		for (Object row : rows) {
			// Map rows are read under ID, the upper-case label H2 gives the unquoted id column.
			sb.append(sb.length() > 0 ? "," : "").append(row instanceof User ? ((User) row).getId() : ((Map<?, ?>) row).get("ID"));
		}
		return sb.toString();
	}

	@Test
	public void addsInBatchesOfHundred() {
		// 250 users and 150 map rows make 400; users() only gives status 0 or 1, so exactly the
		// 150 map rows have status 2.
		assertEquals(250, manager.addEntityBatch(Example.users(250)));
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 150; i++) {
			maps.add(map("id", "m" + i, "name", "map" + i, "age", i, "status", 2));
		}
		assertEquals(150, manager.addForMapBatch(maps));
		assertEquals(400, manager.getCount(new ConditionParse()));
		assertEquals(150, manager.getCountForMap(map("status", 2)));
		// An empty list inserts nothing and returns 0.
		assertEquals(0, manager.addEntityBatch(new ArrayList<User>()));
	}

	@Test
	public void addFindUpdateAuditDelete() {
		List<User> users = Example.users(4);
		User u = users.get(0);
		assertTrue(manager.addEntity(u));
		assertTrue(manager.addForMap(map("id", "u002", "name", "b", "age", 5, "status", 0)));
		assertEquals("b", manager.findEntityById("u002").getName());

		u.setName("changed");
		assertTrue(manager.updateEntity(u));
		// Only age is in this map, and the find below shows the earlier name change is kept.
		assertTrue(manager.updateForMap(map("id", "u001", "age", 99)));
		User found = manager.findEntityById("u001");
		assertEquals("changed", found.getName());
		assertEquals(Integer.valueOf(99), found.getAge());

		u.setStatus(5);
		assertTrue(manager.auditor(u));
		assertEquals(5, manager.findEntityById("u001").getStatus());
		users.get(1).setStatus(7);
		u.setStatus(7);
		// The return is the number of rows updated: u001 and u002 both get status 7.
		assertEquals(2, manager.auditorList(Arrays.asList(u, users.get(1))));
		assertEquals(2, manager.getCountForMap(map("status", 7)));

		assertTrue(manager.deleteEntityForPk("u001"));
		assertFalse(manager.deleteEntityForPk("u001"));
		assertNull(manager.findEntityById("u001"));

		manager.addEntityBatch(users.subList(2, 4));
		// The unknown key none deletes nothing, so 2 of the 3 keys count.
		assertEquals(2, manager.deleteBacthForPk(Arrays.asList("u002", "u003", "none")));
		assertTrue(manager.deleteForMap(map("id", "u004")));
		assertFalse(manager.deleteForMap(map("id", "u004")));
		// The table is already empty here, so deleteAll reports false.
		assertFalse(manager.deleteAll());

		manager.addEntityBatch(Example.users(5));
		// Of u001 to u005 the odd ones have status 1, so 3 rows go and u002 and u004 remain.
		assertEquals(3, manager.deleteCondition(statusOne()));
		assertEquals("u002,u004", ids(manager.listAll()));
	}

	@Test
	public void queriesWithAndWithoutSort() {
		manager.addEntityBatch(Example.users(6));
		Map<String, String> desc = new HashMap<String, String>();
		desc.put("age", "desc");
		assertEquals("u001,u003,u005", ids(manager.query(statusOne())));
		// Ages 21 to 26 rise with the ids, so sorting by age desc reverses the unsorted id order.
		assertEquals("u005,u003,u001", ids(manager.query(statusOne(), desc)));
		assertEquals("u001,u003,u005", ids(manager.queryReturnMaps(statusOne())));
		assertEquals("u005,u003,u001", ids(manager.queryReturnMaps(statusOne(), desc)));
		assertEquals("u002,u004,u006", ids(manager.queryForMap(map("status", 0))));
		assertEquals("u006,u004,u002", ids(manager.queryForMap(map("status", 0), desc)));
		assertEquals("u002,u004,u006", ids(manager.queryForMapReturnMaps(map("status", 0))));
		assertEquals("u006,u004,u002", ids(manager.queryForMapReturnMaps(map("status", 0), desc)));
		assertEquals("u001,u002,u003,u004,u005,u006", ids(manager.listAll()));
		assertEquals("u006,u005,u004,u003,u002,u001", ids(manager.listAll(desc)));
		assertEquals(6, manager.listAllReturnMaps().size());
		assertEquals("u006,u005,u004,u003,u002,u001", ids(manager.listAllReturnMaps(desc)));
		// An empty sort map acts like no sort.
		assertEquals(6, manager.listAll(new HashMap<String, String>()).size());
	}

	@Test
	public void errorsReachTheCaller() {
		User u = Example.users(1).get(0);
		manager.addEntity(u);
		try {
			manager.addEntity(u);
			fail("duplicate key");
		} catch (DuplicateKeyException e) {
			// a DataAccessException, rethrown
		}
		// One key carries extra SQL text and one direction is neither ASC nor DESC; each must
		// throw IllegalArgumentException.
		for (String[] bad : new String[][] { { "age;drop", "ASC" }, { "age", "DOWN" } }) {
			Map<String, String> sort = new HashMap<String, String>();
			sort.put(bad[0], bad[1]);
			try {
				manager.listAll(sort);
				fail(bad[0] + " " + bad[1]);
			} catch (IllegalArgumentException e) {
				// refused before any SQL is built
			}
		}
	}
}
