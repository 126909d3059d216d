/*
 * Copies values between maps and plain objects by reflection, and copies one bean onto another.
 * The map-to-object methods choose a converter from StringHandler or NumberDealHandler by the
 * field's or getter's simple type name. One pair of methods writes declared fields directly, while
 * mapToObject(Class, Map) calls public get/set methods for each key. Every method logs exceptions
 * through the shared logger instead of throwing them. Callers can therefore receive a partly
 * filled object, an empty map or null with no signal other than the log.
 */
package com.midenix.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class ObjectHandler {

	/**
	 * This is the only error channel for the class; any conversion or reflection failure below
	 * shows up here and nowhere else.
	 */
	private static Logger log = Logger.getLogger(ObjectHandler.class);

	/**
	 * Map转对象，需要对象字段名与map的key一样<br/>
	 * <p>
	 * 对象为已实例化，对象内部字段值改变
	 * 
	 * @param obj
	 * @param map
	 */
	public static void setMapToObject(Object obj, Map<String, Object> map) {
		// One try wraps the whole loop, so the first failing field stops all remaining fields,
		// while fields already set keep their new values. A null obj fails at the next line and is
		// only logged.
		try {
			Class<?> objc = obj.getClass();// 得到bean对应的Class对象
			if (map != null && !map.isEmpty()) {
				Set<String> sets = map.keySet();
				// getDeclaredFields returns only fields declared on the object's own class, not
				// inherited ones. Every field scans every key, so the cost is fields times keys.
				// Matching ignores case, so if keys "name" and "NAME" both exist, whichever comes
				// later in the map's iteration order wins.
				for (Field f : objc.getDeclaredFields()) {
					f.setAccessible(true);// 授权，使用此方法可以访问私有成员变量
					String fname = f.getName();// 得到成员变量的名称
					String type = f.getType().getSimpleName();// 获取成员变量类型
					for (String key : sets) {
						Object value = map.get(key);// 得到对应key的value
						if (!key.equalsIgnoreCase(fname)) {
							continue;
						}
						// Only the simple type name is compared, so any type not listed falls to
						// the raw set below.
						if (type.equals("String")) {// 判别成员变量是什么类型
							f.set(obj, StringHandler.objectToString(value));
						} else if (type.equals("int")) {
							f.set(obj, NumberDealHandler.objectToInt(value));
						} else if ("Integer".equals(type)) {
							f.set(obj, NumberDealHandler.objectToInteger(value));
						} else if (type.equals("double")) {
							f.set(obj, NumberDealHandler.objectTodouble(value));
						} else if ("Double".equals(type)) {
							f.set(obj, NumberDealHandler.objectToDouble(value));
						} else if (type.equals("long")) {
							f.set(obj, NumberDealHandler.objectTolong(value));
						} else if ("Long".equals(type)) {
							f.set(obj, NumberDealHandler.objectToLong(value));
						} else if (type.equals("float")) {
							f.set(obj, NumberDealHandler.objectTofloat(value));
						} else if ("Float".equals(type)) {
							f.set(obj, NumberDealHandler.objectToFloat(value));
						} else {
							// If the raw value does not fit the field's type, Field.set throws
							// IllegalArgumentException and the outer catch ends the whole method.
							f.set(obj, value);
						}
					}
				}
			}
		} catch (Exception e) {
			log.error("setMapToBean异常：" + e.toString());
		}
	}

	/**
	 * Map转对象，需要对象字段名与map的key一样<br/>
	 * 
	 * <p>
	 * 对象为未实例化
	 * 
	 * 功能描述：<br/>
	 *
	 * @param c
	 * @param map
	 * @return
	 */
	public static <T> T setMapToObject(Class<T> c, Map<String, Object> map) {
		// An empty or null map yields null rather than a blank instance.
		if (map == null || map.isEmpty()) {
			return null;
		}
		T t = null;
		try {
			// This needs an accessible no-argument constructor; if it fails, t stays null and null
			// is returned. A failure on a later field returns the partly filled instance.
			t = c.newInstance();
			Set<String> keys = map.keySet();
			for (Field f : c.getDeclaredFields()) {
				f.setAccessible(true);// 授权，使用此方法可以访问私有成员变量
				String fname = f.getName();// 得到成员变量的名称
				String type = f.getType().getSimpleName();// 获取成员变量类型
				for (String key : keys) {
					Object value = map.get(key);// 得到对应key的value
					if (!key.equalsIgnoreCase(fname)) {
						continue;
					}
					if (type.equals("String")) {// 判别成员变量是什么类型
						f.set(t, StringHandler.objectToString(value));
					} else if (type.equals("int")) {
						f.set(t, NumberDealHandler.objectToInt(value));
					} else if ("Integer".equals(type)) {
						f.set(t, NumberDealHandler.objectToInteger(value));
					} else if (type.equals("double")) {
						f.set(t, NumberDealHandler.objectTodouble(value));
					} else if ("Double".equals(type)) {
						f.set(t, NumberDealHandler.objectToDouble(value));
					} else if (type.equals("long")) {
						f.set(t, NumberDealHandler.objectTolong(value));
					} else if ("Long".equals(type)) {
						f.set(t, NumberDealHandler.objectToLong(value));
					} else if (type.equals("float")) {
						f.set(t, NumberDealHandler.objectTofloat(value));
					} else if ("Float".equals(type)) {
						f.set(t, NumberDealHandler.objectToFloat(value));
					} else {
						f.set(t, value);
					}
				}
			}
		} catch (Exception e) {
			log.error("setMapToObject===>Class<T> c异常：" + e.toString());
		}
		return t;
	}

	/**
	 * 给实体类设值 实体类字段名称与map的key相同才能成功设值<br/>
	 * 注：对象内部字段值改变
	 * 
	 * @param obj
	 * @param map
	 */
	public static void mapToObject(Object obj, Map<String, String> map) {
		try {
			Class<?> objc = obj.getClass();// 得到bean对应的Class对象
			if (map != null && !map.isEmpty()) {
				Set<String> sets = map.keySet();
				for (Field f : objc.getDeclaredFields()) {
					f.setAccessible(true);// 授权，使用此方法可以访问私有成员变量
					String fname = f.getName();// 得到成员变量的名称
					String type = f.getType().getSimpleName(); // 获取成员变量类型
					for (String key : sets) {
						// The value is converted to a string before the key check, so this
						// conversion runs for every key on every field.
						String value = StringHandler.objectToString(map.get(key));
						if (!key.equalsIgnoreCase(fname)) {
							continue;
						}
						// This branch chain has no else, so fields of other types are silently
						// left unchanged.
						if (type.equals("String")) {// 判别成员变量是什么类型
							f.set(obj, StringHandler.objectToString(value));
						} else if (type.equals("int")) {
							f.set(obj, NumberDealHandler.objectToInt(value));
						} else if ("Integer".equals(type)) {
							f.set(obj, NumberDealHandler.objectToInteger(value));
						} else if (type.equals("double")) {
							f.set(obj, NumberDealHandler.objectTodouble(value));
						} else if ("Double".equals(type)) {
							f.set(obj, NumberDealHandler.objectToDouble(value));
						} else if (type.equals("long")) {
							f.set(obj, NumberDealHandler.objectTolong(value));
						} else if ("Long".equals(type)) {
							f.set(obj, NumberDealHandler.objectToLong(value));
						} else if (type.equals("float")) {
							f.set(obj, NumberDealHandler.objectTofloat(value));
						} else if ("Float".equals(type)) {
							f.set(obj, NumberDealHandler.objectToFloat(value));
						}
					}
				}
			}
		} catch (Exception e) {
			log.error("mapToBean异常：" + e.toString());
		}
	}

	/**
	 * Map对象转换JavaBean<br/>
	 * 对象未示例化<br/>
	 * 
	 * @param <T>
	 * @param c
	 *            JavaBean 的Class
	 * @param map
	 *            Map<String,Object>类型的Map
	 * @return
	 */
	public static <T> T mapToObject(Class<T> c, Map<String, Object> map) {
		// There is no null guard here. A null map throws at keySet after the instance is created,
		// so an empty new instance is returned.
		T t = null;
		try {
			t = c.newInstance();
			Set<String> keys = map.keySet();
			// This loop is driven by map keys, not fields. A key is used only when the class has a
			// public getter and a matching setter for it, and getMethod also finds inherited
			// methods.
			for (String key : keys) {
				// A per-key try means a missing accessor or a bad value skips only that key.
				try {
					String fieldName = key;// map的key
					Object value = map.get(key);
					// 获取Method
					Method get_Method = c.getMethod("get" + StringHandler.firstLetterUpperCase(fieldName));
					// The setter's parameter type must exactly equal the getter's return type, or
					// lookup throws and the key is skipped.
					Method set_Method = c.getMethod("set" + StringHandler.firstLetterUpperCase(fieldName),
							get_Method.getReturnType());
					// Invoke 参数1 要被实例化的类的对象 ，参数2,要被设置的值
					Class<?> clazz = get_Method.getReturnType();// 用变量来接返回的值，比较安全
					// 获取对应类型
					String type = clazz.getSimpleName();
					if ("long".equals(type)) {
						set_Method.invoke(t, NumberDealHandler.objectTolong(value));
					} else if ("Long".equals(type)) {
						set_Method.invoke(t, NumberDealHandler.objectToLong(value));
					} else if ("int".equals(type)) {
						set_Method.invoke(t, NumberDealHandler.objectToInt(value));
					} else if ("Integer".equals(type)) {
						set_Method.invoke(t, NumberDealHandler.objectToInteger(value));
					} else if ("String".equals(type)) {
						set_Method.invoke(t, StringHandler.objectToString(value));
					} else if ("double".equals(type)) {
						set_Method.invoke(t, NumberDealHandler.objectTodouble(value));
					} else if ("Double".equals(type)) {
						set_Method.invoke(t, NumberDealHandler.objectToDouble(value));
					} else if ("float".equals(type)) {
						set_Method.invoke(t, NumberDealHandler.objectTofloat(value));
					} else if ("Float".equals(type)) {
						set_Method.invoke(t, NumberDealHandler.objectToFloat(value));
					} else {
						// Class.cast throws ClassCastException when the value is not an instance
						// of the getter's type; only that key is lost.
						set_Method.invoke(t, clazz.cast(value));// 通用一点
					}
				} catch (Exception e) {
					log.error("mapToObject===>" + key + "异常：" + e.toString());
				}
			}
		} catch (Exception e) {
			log.error("mapToObject异常：" + e.toString());
		}
		return t;
	}

	/**
	 * 对象转map
	 * 
	 * @param obj
	 * @return
	 */
	public static Map<String, Object> objectToMap(Object obj) {
		// The map is created outside the try, so entries put before an exception are still
		// returned.
		Map<String, Object> map = new HashMap<>();
		try {
			Class<?> objc = obj.getClass();// 得到bean对应的Class对象
			for (Field field : objc.getDeclaredFields()) {
				field.setAccessible(true);// private
				String type = field.getType().getSimpleName();// 获取成员变量类型
				String fname = field.getName();// 得到成员变量的名称
				// Primitive and boxed variants share one converter, so the map does not show
				// whether the field was primitive. Types not listed, such as long, are stored as
				// read.
				if (type.equals("int") || type.equals("Integer")) {
					map.put(fname, NumberDealHandler.objectToInteger(field.get(obj)));// private 字段必须设置setAccessible(true)
				} else if (type.equals("double") || type.equals("Double")) {
					map.put(fname, NumberDealHandler.objectToDouble(field.get(obj)));// private
																					// 字段必须设置setAccessible(true)
				} else if (type.equals("float") || type.equals("Float")) {
					map.put(fname, NumberDealHandler.objectTofloat(field.get(obj)));// private
																					// 字段必须设置setAccessible(true)
				} else {
					map.put(fname, field.get(obj));// private 字段必须设置setAccessible(true)
				}
			}
			return map;
		} catch (Exception e) {
			log.error("objectToMap异常：" + e.toString());
		}
		return map;
	}

	// --------------------重新复制对象----------------------start-------------

	/***
	 * 复制对象<br/>
	 * 将orig的属性拷贝到dest<br/>
	 * 
	 * @param orig
	 * @param dest
	 */
	public static void copyObjects(Object orig, Object dest) {
		try {
			// Commons BeanUtils takes the destination first, hence the reversed argument order.
			// Only the two checked exceptions are caught, so runtime exceptions reach the caller.
			BeanUtils.copyProperties(dest, orig);
		} catch (IllegalAccessException e) {
			log.error("复制对象异常=>IllegalAccessException：" + e.toString());
		} catch (InvocationTargetException e) {
			log.error("复制对象异常=>InvocationTargetException：" + e.toString());
		}
	}

	// ------------------end---------------重新复制对象----------------------

}
