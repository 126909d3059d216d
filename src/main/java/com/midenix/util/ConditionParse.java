/*
 * Builds a SQL filter fragment in one StringBuffer. Each add method checks its value, then appends
 * a clause that begins with AND (lower-case and in addConditionIn), so clauses chain in call
 * order. Values placed inside single quotes go through escapeValue, while numeric overloads append
 * the number bare. After adding clauses, addWhereStr turns the leading AND into WHERE, or writes
 * WHERE 1=1 when nothing was added. getCondition then returns the text, and setCondition or
 * deleteAll reset the buffer for reuse.
 */
package com.midenix.util;

import java.io.Serializable;

/**
 * 查询条件工具类
 * 
 */
public final class ConditionParse implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds every clause appended so far, in call order. All methods mutate this one buffer, so
	 * building a second query with the same instance needs deleteAll or setCondition first.
	 */
	private StringBuffer condition = new StringBuffer();

	public ConditionParse() {

	}

	public void addCondition(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			String tempOper = oper.trim().toUpperCase();
			// The operator test ignores case and spacing. Any operator containing LIKE wraps the
			// value in % on both sides, so ("name","like","O'Neil") appends " AND name like
			// '%O''Neil%'", while other operators quote the value without wildcards.
			if (tempOper.indexOf("LIKE") != -1) {
				condition.append(" AND ").append(fieldName).append(" ").append(
						oper).append(" ");
				condition.append("'%").append(escapeValue(conditionValue)).append("%'");
			} else {
				condition.append(" AND ").append(fieldName).append(" ").append(
						oper).append(" ");
				condition.append("'").append(escapeValue(conditionValue)).append("'");
			}
		}
	}

	public void addCondition(String fieldName, String oper,
			String conditionValue, String direct) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			String tempOper = oper.trim().toUpperCase();
			// Operators containing > append the value unquoted right after the operator with no
			// space, so (age, ">=", "5") gives " AND age >=5".
			if (tempOper.indexOf(">") == -1) {
				condition.append(" AND ").append(fieldName).append(" ").append(
						oper).append(" ");
			}

			if (tempOper.indexOf(">") != -1) {
				condition.append(" AND ").append(fieldName).append(" ").append(
						oper).append(conditionValue);
			} else {
				// direct chooses the wildcards: "all" adds % at both ends, "front" only before,
				// "back" only after, anything else none. For example ("name","like","ab","front")
				// gives " AND name like '%ab'". direct is dereferenced here, so it must be
				// non-null whenever the operator has no >.
				if (direct.toLowerCase().equals("all")
						|| direct.toLowerCase().equals("front")) {
					condition.append("'%").append(escapeValue(conditionValue));
				} else {
					condition.append("'").append(escapeValue(conditionValue));
				}
				if (direct.toLowerCase().equals("all")
						|| direct.toLowerCase().equals("back")) {
					condition.append("%'");
				} else {
					condition.append("'");
				}
			}
		}
	}

	public void addConditionIn(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			String tempOper = oper.trim().toUpperCase();
			// The value is placed verbatim inside the parentheses, so the caller supplies an
			// already formatted list such as 1,2 or 'a','b'. Operators without IN add nothing.
			if (tempOper.indexOf("IN") != -1) {
				condition.append("  and ").append(fieldName).append(" ").append(
						oper).append(" ").append(" (").append(conditionValue)
						.append(") ");
			}
		}
	}

	public void addInCondition(String fieldName, String oper, int[] conditionValue) {
		// Null or empty arrays add nothing. Numbers are joined with commas and the trailing comma
		// is removed, so {3,7} gives " AND id  IN (3,7)". NOT IN also passes the IN test.
		if(conditionValue != null && conditionValue.length > 0){
			String tempOper = oper.trim().toUpperCase();
			if (tempOper.indexOf("IN") != -1) {
				StringBuilder sb = new StringBuilder();
				condition.append(" AND ").append(fieldName).append("  ").append(oper).append(" (");

				for(int value : conditionValue){
					sb.append(value).append(",");
				}

				condition.append(StringHandler.removeLastString(sb.toString(), ","));
				condition.append(")");
			}
		}
	}


	public void addInCondition(String fieldName, String oper,
			String conditionValue) {
		if(!StringHandler.isEmptyOrNull(conditionValue)){
			String tempOper = oper.trim().toUpperCase();
			if (tempOper.indexOf("IN") != -1) {
				StringBuilder sb = new StringBuilder();
				condition.append(" AND ").append(fieldName).append("  ").append(oper).append(" (");
				// Items are rejoined unquoted exactly as written, so "1,2" gives "(1,2)".
				// String.split drops trailing empty items, so "1,2," yields the same list.
				String[] array = conditionValue.split(",");
				for(String value : array){
					sb.append(value).append(",");
				}
				condition.append(StringHandler.removeLastString(sb.toString(), ","));
				condition.append(")");
			}
		}
	}

	public void addInCondition(String fieldName, String oper,String conditionValue,Class<?> requiredType){
		if(!StringHandler.isEmptyOrNull(conditionValue)){
			String tempOper = oper.trim().toUpperCase();
			if (tempOper.indexOf("IN") != -1) {
				// Splits with StringHandler.split and passes the pieces to the array overload
				// below, which decides quoting from requiredType.
				String[] tempValues = StringHandler.split(conditionValue, ",");
				addInCondition(fieldName,oper,tempValues,requiredType);
			}
		}
	}

	public void addInCondition(String fieldName, String oper,String[] conditionValue,Class<?> requiredType){
		if(conditionValue != null && conditionValue.length > 0){
			String tempOper = oper.trim().toUpperCase();
			if (tempOper.indexOf("IN") != -1) {
				// String.class quotes each item, while Integer.class converts each item with
				// stringTranceInt and uses the int[] overload. Any other type adds no clause.
				if(String.class.equals(requiredType) ){
					addInCondition(fieldName,oper,conditionValue);
				}else if(Integer.class.equals(requiredType) ){
					int[] temps = new int[conditionValue.length];
					for (int i = 0; i < conditionValue.length; i++) {
						String value = conditionValue[i];
						temps[i] = NumberDealHandler.stringTranceInt(value);
					}
					addInCondition(fieldName,oper,temps);
				}
			}
		}
	}

	public void addInCondition(String fieldName, String oper,String[] conditionValue){
		if(conditionValue != null && conditionValue.length > 0){
			String tempOper = oper.trim().toUpperCase();
			if (tempOper.indexOf("IN") != -1) {
				StringBuilder sb = new StringBuilder();
				condition.append(" AND ").append(fieldName).append("  ").append(oper).append(" (");
				for(String value : conditionValue){
					// Each item is escaped and single-quoted, so {"a","b'c"} gives " AND f  IN
					// ('a','b''c')".
					sb.append("'").append(escapeValue(value)).append("',");
				}
				condition.append(StringHandler.removeLastString(sb.toString(), ","));
				condition.append(")");
			}
		}
	}

	// 给查询条件中添加字段和条件
	public void addCondition(String conditionValue) {
		// No AND is added, so the caller writes its own connector. addWhereStr strips only a
		// leading and, so a first fragment without one stays after WHERE as given.
		condition.append(" ").append(conditionValue);
	}

	public void addCondition(String fieldName, String oper, int conditionValue) {
		String tempValue = String.valueOf(conditionValue);
		// String.valueOf of an int is never empty, so this clause is always appended.
		if (!StringHandler.isEmptyOrNull(tempValue)) {
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(" ").append(tempValue).append(" ");
		}
	}

	public void addCondition(String fieldName, String oper, Integer conditionValue) {
		// The clause is skipped whenever objectToString of the value yields an empty or null
		// string.
		String tempValue = StringHandler.objectToString(conditionValue);
		if (!StringHandler.isEmptyOrNull(tempValue)) {
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(" ").append(tempValue).append(" ");
		}
	}

	public void addCondition(String fieldName, String oper, Double conditionValue) {
		String tempValue = StringHandler.objectToString(conditionValue);
		if (!StringHandler.isEmptyOrNull(tempValue)) {
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(" ").append(tempValue).append(" ");
		}
	}

	public void addStringCondition(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			// A comma-separated value becomes an OR group in parentheses with each item escaped
			// and quoted. For example ("s","=","a,b") gives " AND (s = 'a'  OR s = 'b' )".
			if (conditionValue.contains(",")) {
				String[] temp = conditionValue.split(",");
				for (int i = 0; i < temp.length; i++) {
					String tempValue = temp[i];
					if (i == 0) {
						condition.append(" AND (").append(fieldName).append(" ")
								 .append(oper)
								 .append(" '").append(escapeValue(tempValue)).append("' ");
					} else {
						condition.append(" OR ").append(fieldName).append(" ")
								 .append(oper)
								 .append(" '").append(escapeValue(tempValue)).append("' ");
					}
				}
				condition.append(")");
			} else {
				condition.append(" AND ").append(fieldName).append(" ")
						 .append(oper)
						 .append(" '").append(escapeValue(conditionValue)).append("' ");
			}
		}
	}

	public void addIntsCondition(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			// Each item goes through stringTranceInt and sits right after the operator with no
			// space, so ("n","=","1,2") gives " AND (n =1 OR n =2)". A caller wanting a space puts
			// it in the operator.
			if (conditionValue.contains(",")) {
				String[] temp = conditionValue.split(",");
				for (int i = 0; i < temp.length; i++) {
					int tempValue = NumberDealHandler.stringTranceInt(temp[i]);
					if (i == 0) {
						condition.append(" AND (").append(fieldName).append(" ")
								 .append(oper)
								 .append(tempValue);
					} else {
						condition.append(" OR ").append(fieldName).append(" ")
								 .append(oper)
								 .append(tempValue);
					}
				}
				condition.append(")");
			} else {
				condition.append(" AND ").append(fieldName).append(" ")
						 .append(oper)
						 .append(NumberDealHandler.stringTranceInt(conditionValue));
			}
		}
	}

	public void addIntCondition(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			// Integer.parseInt throws NumberFormatException on non-numeric text before anything is
			// appended, so the buffer stays unchanged.
			int tempValue = Integer.parseInt(conditionValue);
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(tempValue);
		}
	}

	public void addFloatCondition(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			// Float.parseFloat likewise throws before any append, and the float is written with no
			// space after the operator.
			float tempValue = Float.parseFloat(conditionValue);
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(tempValue);
		}
	}

	public void addDoubleCondition(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			double tempValue = NumberDealHandler.stringTranceDouble(conditionValue);
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(tempValue);
		}
	}

	public void addDoubleCondition(String fieldName, String oper,
			double conditionValue) {
		// This overload has no empty check, so the clause is always appended, with spaces around
		// the number.
		condition.append(" AND ").append(fieldName).append(" ").append(oper)
				.append(" ").append(conditionValue).append(" ");
	}

	public void addOracleDateCondition(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			// The escaped text goes inside Oracle to_date with a date-and-time mask, so it must
			// match yyyy-mm-dd hh24:mi:ss for the database to parse it.
			String dateValue = new StringBuilder("to_date('").append(escapeValue(conditionValue))
					.append("','yyyy-mm-dd hh24:mi:ss')").toString();
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(" ").append(dateValue);
		}
	}

	// 只比较日期，不比较时间
	public void addOracleDateCondition1(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			String dateValue = new StringBuilder("to_date('").append(escapeValue(conditionValue))
					.append("','yyyy-mm-dd')").toString();
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(" ").append(dateValue);
		}
	}

	public void addOracleDateCondition(String fieldName, String oper,
			String conditionValue, String format) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			// The caller's format becomes the to_date mask as given, without escaping.
			String dateValue = new StringBuilder("to_date('").append(escapeValue(conditionValue))
					.append("','").append(format).append("')").toString();
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(" ").append(dateValue);
		}
	}

	public void addNewCondition(String fieldName, String oper,
			String conditionValue) {
		// The value is appended as given, unquoted and unescaped, so the caller supplies any
		// quoting the expression needs.
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(" ");
			condition.append(conditionValue).append(" ");
		}

	}

	/**
	 * 为查询条件添加where 和 相应的查询条件
	 */
	public void addWhereStr() {
		// Lowercasing lets both AND and and match. For example " AND a = '1'" gives i=1 and
		// skipnum=4, so the leading space and the and are deleted and the result is " WHERE  a =
		// '1'".
		if (condition.length() > 0) {
			String temp = condition.toString().toLowerCase();
			int i = temp.indexOf("and");
			int i2 = "and".length();
			int skipnum = temp.trim().startsWith("and ") ? i + i2 : 0;
			condition.delete(0, skipnum);
			condition.insert(0, " WHERE ");
		} else {
			// An empty buffer gets a condition that is always true, so appending " AND ..."
			// afterwards still yields valid SQL.
			condition.insert(0, " WHERE 1=1 ");
		}
	}

	/**
	 * 给生成的条件添加union条件
	 * 
	 * @param conditionValue
	 */
	public void addUnionStr(String conditionValue) {
		// The text is inserted at the very start, ahead of any WHERE already added.
		condition.insert(0, conditionValue);
	}

	public String getCondition() {
		return condition.toString();
	}

	public void setCondition(String condition) {
		// Empties and refills the same buffer instead of replacing it.
		this.condition.setLength(0);
		this.condition.append(condition);
	}

	/**
	 * 值中的单引号转义为两个单引号,值只能作为字符串常量
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeValue(String value) {
		// String.replace throws NullPointerException on a null value, so callers check for empty
		// or null beforehand.
		return value.replace("'", "''");
	}

	public void addConditionNullOrNotNull(String fieldName, String oper,
			String conditionValue) {
		// There is no empty check, and the value is appended bare, so (f,"IS","NULL") gives "  AND
		// f IS NULL ".
		condition.append("  AND ").append(fieldName).append(" ").append(oper)
				.append(" ").append(conditionValue).append(" ");
	}

	public void deleteAll() {
		int tempLength = condition.length();
		// An already empty buffer is left untouched.
		if (tempLength > 0) {
			condition.delete(0, tempLength);
		}
	}

	public void addMySqlDate(String fieldName, String oper,
			String conditionValue) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			// Uses MySQL str_to_date with the mask %Y-%m-%d, so the escaped text must follow that
			// year-month-day layout.
			String dateValue = new StringBuilder("str_to_date('").append(escapeValue(conditionValue))
					.append("','%Y-%m-%d')").toString();
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(" ").append(dateValue);
		}
	}

	public void addMySqlDate(String fieldName, String oper,
			String conditionValue, String format) {
		if (!StringHandler.isEmptyOrNull(conditionValue)) {
			// The caller's format is used as the str_to_date mask as given, without escaping.
			String dateValue = new StringBuilder("str_to_date('").append(escapeValue(conditionValue))
					.append("','").append(format).append("')").toString();
			condition.append(" AND ").append(fieldName).append(" ").append(oper)
					.append(" ").append(dateValue);
		}
	}
}
