/*
 * Checks that ObjectHandler fills a bean from a map whose values are all text, converting each
 * value to its property's type, and that it turns a bean back into a map and copies one bean onto
 * another. textValues supplies the input and assertConverted checks the expected typed results, so
 * every test shares one fixture and one check. The first test runs both the class form and the
 * existing-instance form of each map call.
 */
package com.midenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ObjectHandlerTest {

	/**
	 * Has one property of each type the converter must handle: a String, int, Integer, long,
	 * double and float.
	 */
	public static class Bean {
		private String name;
		private int count;
		private Integer age;
		private long size;
		private double price;
		private float rate;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public Integer getAge() { return age; }
		public void setAge(Integer age) { this.age = age; }
		public long getSize() { return size; }
		public void setSize(long size) { this.size = size; }
		public double getPrice() { return price; }
		public void setPrice(double price) { this.price = price; }
		public float getRate() { return rate; }
		public void setRate(float rate) { this.rate = rate; }
	}

	private static Map<String, Object> textValues() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "a");
		// The upper-case key expects name matching to ignore case in setMapToObject and
		// mapToObject with a String map.
		map.put("COUNT", "3");
		map.put("age", "40");
		// This is above Integer.MAX_VALUE (2147483647), so it only fits if the text is parsed as a
		// long.
		map.put("size", "5000000000");
		map.put("price", "2.5");
		map.put("rate", "0.5");
		return map;
	}

	private static void assertConverted(Bean b) {
		assertEquals("a", b.getName());
		assertEquals(3, b.getCount());
		assertEquals(Integer.valueOf(40), b.getAge());
		assertEquals(5000000000L, b.getSize());
		// A delta of 0 works because 2.5 and 0.5 are exact in binary floating point.
		assertEquals(2.5, b.getPrice(), 0);
		assertEquals(0.5f, b.getRate(), 0);
	}

	@Test
	public void mapToNewAndExistingBean() {
		assertConverted(ObjectHandler.setMapToObject(Bean.class, textValues()));
		// An empty map is expected to give null rather than a bean with default values.
		assertNull(ObjectHandler.setMapToObject(Bean.class, new HashMap<String, Object>()));

		Bean existing = new Bean();
		ObjectHandler.setMapToObject(existing, textValues());
		assertConverted(existing);

		Map<String, String> strings = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : textValues().entrySet()) {
			strings.put(e.getKey(), (String) e.getValue());
		}
		Bean other = new Bean();
		ObjectHandler.mapToObject(other, strings);
		assertConverted(other);

		// The insertion order puts the key with no setter first, so the valid keys after it show
		// that it is skipped and does not stop the rest.
		Map<String, Object> exact = new LinkedHashMap<String, Object>();
		exact.put("unknown", "no setter: skipped");
		exact.putAll(textValues());
		// The class form of mapToObject gets the exact property name here.
		exact.put("count", exact.remove("COUNT"));
		assertConverted(ObjectHandler.mapToObject(Bean.class, exact));
	}

	@Test
	public void objectToMapKeepsEveryField() {
		Bean b = ObjectHandler.setMapToObject(Bean.class, textValues());
		Map<String, Object> map = ObjectHandler.objectToMap(b);
		// Six entries, one per field of Bean.
		assertEquals(6, map.size());
		assertEquals(Integer.valueOf(40), map.get("age"));
		// map.get returns Object, so this compares boxed values and expects count as an Integer,
		// size as a Long and rate as a Float.
		assertEquals(3, map.get("count"));
		assertEquals(5000000000L, map.get("size"));
		assertEquals(0.5f, map.get("rate"));
	}

	@Test
	public void copyObjects() {
		Bean from = ObjectHandler.setMapToObject(Bean.class, textValues());
		Bean to = new Bean();
		ObjectHandler.copyObjects(from, to);
		assertConverted(to);
	}
}
