/*
 * Builds SQL ORDER BY text from a map of field name to direction, checking each field against
 * SORT_FIELD and each direction against ASC or DESC before joining the items with commas.
 */
package com.midenix.orm.mybatis.annotation;

import com.midenix.util.StringHandler;

import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class BaseManagerUtil {
	/**
	 * Accepts plain or backquoted identifiers, optionally dotted, such as t.name or `t`.`name`;
	 * spaces, quotes or parentheses make the match fail.
	 */
	private static final Pattern SORT_FIELD = Pattern
			.compile("`?[A-Za-z0-9_$]+`?(\\.`?[A-Za-z0-9_$]+`?)*");

	private static String orderItem(String key, String direction) {
		String field = key == null ? "" : key.trim();
		if (!SORT_FIELD.matcher(field).matches()) {
			throw new IllegalArgumentException("Invalid sort field: " + key);
		}
		String dir = direction == null ? "" : direction.trim();
		// Direction is compared ignoring case but kept as given, so "desc" yields "t.name desc",
		// while an empty or null direction yields "t.name " with a trailing space.
		if (!dir.isEmpty() && !"ASC".equalsIgnoreCase(dir) && !"DESC".equalsIgnoreCase(dir)) {
			throw new IllegalArgumentException("Invalid sort direction: " + direction);
		}
		return field + " " + dir;
	}
	protected void sort(Map<String, Object> params, Map<String, String> sortField) {
		String order = "";
		if (sortField != null && !sortField.isEmpty()) {
			Set<String> keys = sortField.keySet();
			StringBuffer sb = new StringBuffer();
			// Items appear in the map's key iteration order.
			for (String key : keys) {
				sb.append(orderItem(key, sortField.get(key))).append(",");
			}
			order = StringHandler.removeLastString(sb.toString(), ",");
			params.put("sort", order);
		}else {
			return ;
		}
	}
	
	protected String sort(Map<String, String> sortField) {
		String order = "";
		if (sortField != null && !sortField.isEmpty()) {
			Set<String> keys = sortField.keySet();
			StringBuffer sb = new StringBuffer();
			for (String key : keys) {
				sb.append(orderItem(key, sortField.get(key))).append(",");
			}
			order = StringHandler.removeLastString(sb.toString(), ",");
			return order;
		}else {
			return order;
		}
	}
}
