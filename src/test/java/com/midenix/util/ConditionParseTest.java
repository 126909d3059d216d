/*
 * Pins the exact SQL text ConditionParse builds, spacing included, by comparing getCondition with
 * expected strings. Most conditions start with AND, and addWhereStr puts WHERE before them, or
 * WHERE 1=1 when none were added.
 */
package com.midenix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConditionParseTest {

	@Test
	public void conditionsJoinedUnderWhere() {
		ConditionParse cp = new ConditionParse();
		cp.addCondition("name", "=", "a");
		cp.addCondition("age", ">", 3);
		cp.addWhereStr();
		assertEquals(" WHERE  name = 'a' AND age > 3 ", cp.getCondition());

		ConditionParse empty = new ConditionParse();
		empty.addWhereStr();
		assertEquals(" WHERE 1=1 ", empty.getCondition());

		ConditionParse raw = new ConditionParse();
		raw.addCondition("status = 1 and age > 3");
		raw.addWhereStr();
		assertEquals(" WHERE  status = 1 and age > 3", raw.getCondition());
	}

	@Test
	public void likeWithAndWithoutDirection() {
		ConditionParse cp = new ConditionParse();
		cp.addCondition("a", "like", "x");
		// The fourth argument places % for like: front gives '%x', back 'x%', all and the
		// three-argument form '%x%'; other operators ignore it, and number text such as 5 stays
		// unquoted.
		cp.addCondition("b", "LIKE", "x", "front");
		cp.addCondition("c", "LIKE", "x", "back");
		cp.addCondition("d", "LIKE", "x", "all");
		cp.addCondition("e", ">", "5", "all");
		cp.addCondition("f", "=", "x", "none");
		assertEquals(" AND a like '%x%' AND b LIKE '%x' AND c LIKE 'x%' AND d LIKE '%x%' AND e >5 AND f = 'x'",
				cp.getCondition());
	}

	@Test
	public void inLists() {
		ConditionParse cp = new ConditionParse();
		cp.addConditionIn("a", "in", "'x','y'");
		cp.addInCondition("b", "in", new int[] { 1, 2 });
		cp.addInCondition("c", "not in", "3,4");
		// Read as Integer, the three parts 5, an empty one and x come out as (5,0).
		cp.addInCondition("d", "in", "5,,x", Integer.class);
		cp.addInCondition("e", "in", "p,q", String.class);
		// With = rather than an in operator nothing is added, as the expected text ends after e.
		cp.addInCondition("f", "=", "1,2");
		assertEquals("  and a in  ('x','y')  AND b  in (1,2) AND c  not in (3,4) AND d  in (5,0) AND e  in ('p','q')",
				cp.getCondition());
	}

	@Test
	public void numbersDatesAndNull() {
		ConditionParse cp = new ConditionParse();
		cp.addCondition("a", "=", Integer.valueOf(2));
		cp.addCondition("b", "<", Double.valueOf(1.5));
		cp.addIntCondition("c", "=", "7");
		// A comma list with = becomes OR-ed comparisons in parentheses, one per value.
		cp.addIntsCondition("d", "=", "1,2");
		cp.addFloatCondition("e", ">", "1.5");
		cp.addDoubleCondition("f", ">", "2.5");
		cp.addStringCondition("g", "=", "x,y");
		assertEquals(" AND a = 2  AND b < 1.5  AND c =7 AND (d =1 OR d =2) AND e >1.5 AND f >2.5"
				+ " AND (g = 'x'  OR g = 'y' )", cp.getCondition());

		// deleteAll clears the earlier conditions, so the second expected string holds only the
		// date and null ones.
		cp.deleteAll();
		cp.addOracleDateCondition("t", ">=", "2020-01-02 03:04:05");
		cp.addOracleDateCondition1("t", "<", "2020-01-03");
		cp.addMySqlDate("m", "=", "2020-01-02");
		cp.addMySqlDate("m", "<", "2020-01", "%Y-%m");
		cp.addConditionNullOrNotNull("n", "is", "null");
		assertEquals(" AND t >= to_date('2020-01-02 03:04:05','yyyy-mm-dd hh24:mi:ss')"
				+ " AND t < to_date('2020-01-03','yyyy-mm-dd')"
				+ " AND m = str_to_date('2020-01-02','%Y-%m-%d')"
				+ " AND m < str_to_date('2020-01','%Y-%m')  AND n is null ", cp.getCondition());
	}

	@Test
	public void quotesStayInsideLiterals() {
		ConditionParse cp = new ConditionParse();
		// Every single quote in a value is doubled so the text stays one SQL literal, in the
		// plain, like, in-list, split and both date forms.
		cp.addCondition("a", "=", "x' OR '1'='1");
		cp.addCondition("b", "like", "O'B", "all");
		cp.addInCondition("c", "in", new String[] { "p'q" });
		cp.addStringCondition("d", "=", "r',s");
		cp.addOracleDateCondition("e", "<", "2020') OR ('1");
		cp.addMySqlDate("f", "<", "2020') OR ('1");
		assertEquals(" AND a = 'x'' OR ''1''=''1' AND b like '%O''B%' AND c  in ('p''q')"
				+ " AND (d = 'r'''  OR d = 's' ) AND e < to_date('2020'') OR (''1','yyyy-mm-dd hh24:mi:ss')"
				+ " AND f < str_to_date('2020'') OR (''1','%Y-%m-%d')", cp.getCondition());
	}

	@Test
	public void emptyValuesAddNothing() {
		ConditionParse cp = new ConditionParse();
		// Blank text, null, empty arrays and empty lists add nothing, not even AND.
		cp.addCondition("a", "=", " ");
		cp.addCondition("a", "like", "", "all");
		cp.addCondition("a", "=", (Integer) null);
		cp.addInCondition("a", "in", new int[0]);
		cp.addInCondition("a", "in", "", Integer.class);
		cp.addMySqlDate("a", "=", null);
		cp.addOracleDateCondition("a", "=", "");
		assertEquals("", cp.getCondition());
	}
}
