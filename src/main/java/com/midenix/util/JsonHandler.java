package com.midenix.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonHandler {

	/**
	 * json字符串转list<br/>
	 * 功能描述：<br/>
	 * 
	 * @param <T>
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> jsonStrToList(String jsonString, Class<T> clazz) {
		return JSON.parseArray(jsonString, clazz);
	}

	/**
	 * json字符串中指定key的值转list<br/>
	 * 功能描述：<br/>
	 *
	 * @param <T>
	 * @param jsonString
	 * @param key
	 * @param requiredType
	 * @return
	 */
	public static <T> List<T> jsonStrToList(String jsonString, String key, Class<T> requiredType) {
		return JsonHandler.jsonStrToList(JsonHandler.jsonKeyValue(jsonString, key), requiredType);
	}

	/**
	 * json字符串转实体bean对象<br/>
	 * 功能描述：<br/>
	 *
	 * @param <T>
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public static <T> T jsonStrToObject(String jsonString, Class<T> clazz) {
		return JSON.parseObject(jsonString, clazz);
	}

	/**
	 * json字符串转实体bean对象<br/>
	 * 功能描述：<br/>
	 *
	 * @param <T>
	 * @param jsonString
	 * @param key
	 * @param clazz
	 * @return
	 */
	public static <T> T jsonStrToObject(String jsonString, String key, Class<T> clazz) {
		// jsonString must hold a JSON object. parseObject returns null for empty input, and the
		// next line then has no object to read from.
		JSONObject jsonObject = JSON.parseObject(jsonString);
		// A nested object under key comes back from getString as its JSON text and is then parsed
		// a second time into clazz.
		return jsonStrToObject(jsonObject.getString(key), clazz);
	}

	/**
	 * json对象转为Map对象,且内容也全部转化为字符串<br/>
	 * 功能描述：<br/>
	 *
	 * @param jsonString
	 * @return
	 */
	public static Map<String, String> jsonStrToMap(String jsonString) {
		JSONObject jsonObject = null;
		// Empty or null input skips parsing and yields an empty map rather than null.
		if (StringHandler.isNotEmptyOrNull(jsonString)) {
			jsonObject = JSON.parseObject(jsonString);
		}
		return jsonObjectMap(jsonObject);
	}

	/**
	 * json对象转为Map对象,且内容也全部转化为字符串<br/>
	 * json某些key-value值为json字符串<br/>
	 * json某些key-value值为普通字符串<br/>
	 * 功能描述：<br/>
	 *
	 * @param jsonString
	 * @param key
	 *            指定的jsonKey
	 * @return
	 */
	public static Map<String, String> jsonStrToMap(String jsonString, String key) {
		return jsonStrToMap(jsonKeyValue(jsonString, key));
	}

	public static String jsonKeyValue(String jsonString, String key) {
		JSONObject jsonObject = JSON.parseObject(jsonString);
		// The value under key is returned as JSON text, which lets the key-taking overloads parse
		// nested objects and arrays again.
		return StringHandler.objectToString(jsonObject.getString(key));
	}

	/**
	 * json对象转为Map对象,各字段保留原始类型<br/>
	 * 功能描述：<br/>
	 * 
	 * @param jsonString
	 * @return
	 */
	public static Map<String, Object> getMapFromJson(String jsonString) {
		JSONObject jsonObject = null;
		if (StringHandler.isNotEmptyOrNull(jsonString)) {
			jsonObject = JSON.parseObject(jsonString);
		}
		return getMapFromJson(jsonObject);
	}

	/**
	 * json中指定key的值转为Map对象,各字段保留原始类型<br/>
	 * 功能描述：<br/>
	 * 
	 * @param jsonString
	 * @param key
	 * @return
	 */
	public static Map<String, Object> getMapFromJson(String jsonString, String key) {
		return getMapFromJson(jsonKeyValue(jsonString, key));
	}

	/**
	 * json数组（[{},{}]）转list map集合<br/>
	 * <p>
	 * list内容也全转化为字符串
	 *
	 * @param jsonString
	 * @return
	 */
	public static List<Map<String, String>> jsonStrToListForMap(String jsonString) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Empty or null input yields an empty list without parsing.
		if (StringHandler.isEmptyOrNull(jsonString)) {
			return list;
		}
		JSONArray array = JSON.parseArray(jsonString);
		for (int i = 0; i < array.size(); i++) {
			// Each array element is read as a JSON object, and its fields are flattened to
			// strings.
			JSONObject jsonObject = array.getJSONObject(i);
			Map<String, String> map = jsonObjectMap(jsonObject);
			list.add(map);
		}
		return list;
	}

	/**
	 * json数组（[{},{}]）转list map集合<br/>
	 * <p>
	 * 不转string了
	 *
	 * @param jsonString
	 * @return
	 */
	public static List<Map<String, Object>> jsonStrToListForMapObj(String jsonString) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (StringHandler.isEmptyOrNull(jsonString)) {
			return list;
		}
		JSONArray array = JSON.parseArray(jsonString);
		for (int i = 0; i < array.size(); i++) {
			JSONObject jsonObject = array.getJSONObject(i);
			Map<String, Object> map = jsonObjectMapObj(jsonObject);
			list.add(map);
		}
		return list;
	}

	/**
	 * json数组（[{},{}]）转list map集合<br/>
	 * 
	 * 全转字符串
	 * 
	 * @param jsonString
	 * @param key
	 * @return
	 */
	public static List<Map<String, String>> jsonStrToListForMap(String jsonString, String key) {
		return jsonStrToListForMap(jsonKeyValue(jsonString, key));
	}

	/**
	 * json数组（[{},{}]）转list map集合<br/>
	 * 
	 * 不转String，各字段原始类型存在
	 * 
	 * @param jsonString
	 * @param key
	 * @return
	 */
	public static List<Map<String, Object>> jsonStrToListForMapObj(String jsonString, String key) {
		return jsonStrToListForMapObj(jsonKeyValue(jsonString, key));
	}

	/**
	 * javaList转json<br/>
	 * replace=true表示非外层数组<br/>
	 * false表示外层数组<br/>
	 * 
	 * replace 默认false<br/>
	 * replace=true表示非外层数组 false为外层数组<br/>
	 * 功能描述：<br/>
	 * 
	 * @param arrays
	 * @param replace
	 * @return
	 */
	public static String buildJson(Object arrays, boolean replace) {
		String result = JSON.toJSONString(arrays);
		if (replace) {
			result = StringHandler.removeLastString(result, "]");
			// Only the first '[' is removed, which for a serialized list is the outer one.
			// Brackets of nested arrays inside the elements are kept. The closing bracket is left
			// to removeLastString.
			result = result.replaceFirst("\\[", "");
		}
		return result;
	}

	/**
	 * javaList转json<br/>
	 * replace=true表示非外层数组<br/>
	 * false表示外层数组<br/>
	 * 
	 * excludes要不要的
	 * <p>
	 * 如果数组方式输出，设置replace = true
	 * 
	 * @param arrays
	 * @param excludes
	 * @param replace
	 * @return
	 */
	public static String buildJson(Object arrays, String[] excludes, boolean replace) {
		SimplePropertyFilter filter = new SimplePropertyFilter(excludes);
		String result = JSON.toJSONString(arrays, filter);
		if (replace) {
			result = StringHandler.removeLastString(result, "]");
			// This strips the outer brackets as in the two-argument overload, applied after the
			// filter has dropped the excluded properties.
			result = result.replaceFirst("\\[", "");
		}
		return result;
	}

	/**
	 * javaList转json<br/>
	 * 功能描述：<br/>
	 *
	 * @param obj
	 * @return
	 */
	public static String buildJson(Object obj) {
		return JSON.toJSONString(obj);
	}

	/**
	 * javaList转json<br/>
	 * 功能描述：<br/>
	 * 
	 * @param obj
	 * @param excludes
	 * @return
	 */
	public static String buildJson(Object obj, String[] excludes) {
		SimplePropertyFilter filter = new SimplePropertyFilter(excludes);
		String result = JSON.toJSONString(obj, filter);
		return result;
	}

	/***
	 * json转map公共方法<br/>
	 * 
	 * 全转String
	 ***/
	private static Map<String, String> jsonObjectMap(JSONObject jsonObject) {
		Map<String, String> map = new HashMap<>();
		if (jsonObject != null) {
			Set<String> sets = jsonObject.keySet();
			if (sets != null && (!sets.isEmpty())) {
				for (String key : sets) {
					// getString turns every value into text. Numbers become their digits, and
					// nested objects or arrays become their JSON text. For example,
					// {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}".
					map.put(key, StringHandler.objectToString(jsonObject.getString(key)));
				}
				return map;
			}
		}
		return map;
	}

	/***
	 * json转map公共方法<br/>
	 * 
	 * 各字段原始类型存在
	 ***/
	private static Map<String, Object> jsonObjectMapObj(JSONObject jsonObject) {
		Map<String, Object> map = new HashMap<>();
		if (jsonObject != null) {
			Set<String> sets = jsonObject.keySet();
			if (sets != null && (!sets.isEmpty())) {
				for (String key : sets) {
					// Values keep their parsed types, so nested objects stay JSONObject and arrays
					// stay JSONArray. Only the top-level map is new, and nested values are shared
					// with jsonObject.
					map.put(key, jsonObject.get(key));
				}
				return map;
			}
		}
		return map;
	}

	/***
	 * json转map公共方法<br/>
	 * 
	 * 各字段原始类型存在
	 ***/
	private static Map<String, Object> getMapFromJson(JSONObject jsonObject) {
		Map<String, Object> map = new HashMap<>();
		if (jsonObject != null) {
			Set<String> sets = jsonObject.keySet();
			if (sets != null && (!sets.isEmpty())) {
				for (String key : sets) {
					// This is the same copy as jsonObjectMapObj. The returned map is new, but its
					// nested values are the same objects held by jsonObject.
					map.put(key, jsonObject.get(key));
				}
				return map;
			}
		}
		return map;
	}

}
