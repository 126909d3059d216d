/*
 * Drops named properties from fastjson output: the constructors gather non-null names into a set,
 * and apply returns false for any listed field name, so the serializer skips it.
 */
package com.midenix.util;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.HashSet;
import java.util.Set;

/**
 * 控制对象，序列化的时候 剔除不需要的属性<br/>
 * 使用：<br/>
 * SimplePropertyFilter filter = new SimplePropertyFilter("age");<br/>
 * 序列化时名为age的属性不会输出
 */
public class SimplePropertyFilter implements PropertyFilter {

	private final Class<?> clazz;
	private final Set<String> excludes = new HashSet<String>();

	public SimplePropertyFilter(String... properties) {
		this(null, properties);
	}

	/**
	 * clazz仅保存，过滤时只按属性名判断
	 *
	 * @param clazz
	 * @param properties
	 */
	public SimplePropertyFilter(Class<?> clazz, String... properties) {
		this.clazz = clazz;
		if (properties != null && properties.length > 0) {
			for (String item : properties) {
				if (item != null) {
					excludes.add(item);
				}
			}
		}
	}

	public boolean apply(Object object, String field, Object value) {
		// Exact, case-sensitive name match; the owning object and the value play no part.
		if (excludes.contains(field)) {
			return false;
		}
		return true;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public Set<String> getExcludes() {
		// Returns the set itself, so names added to it later are also excluded.
		return excludes;
	}
}
