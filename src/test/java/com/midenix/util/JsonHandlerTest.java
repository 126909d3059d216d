/*
 * Checks JsonHandler's conversions between JSON text and beans, lists and maps, using the Bean
 * class from ObjectHandlerTest. Most readers come in two forms: one reads the whole text and one
 * first takes the value under a given key.
 */
package com.midenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.midenix.util.ObjectHandlerTest.Bean;

public class JsonHandlerTest {

	private static final String ARRAY = "[{\"name\":\"a\",\"age\":1},{\"name\":\"b\",\"age\":2}]";
	private static final String OBJECT = "{\"name\":\"a\",\"age\":1,\"inner\":{\"x\":true}}";

	@Test
	public void textToListsAndObjects() {
		List<Bean> list = JsonHandler.jsonStrToList(ARRAY, Bean.class);
		assertEquals("b", list.get(1).getName());
		// The key form reads the array under k, so the wrapped text gives the same two beans.
		assertEquals(Integer.valueOf(2), JsonHandler.jsonStrToList("{\"k\":" + ARRAY + "}", "k", Bean.class).get(1).getAge());
		assertEquals(Integer.valueOf(1), JsonHandler.jsonStrToObject(OBJECT, Bean.class).getAge());
		assertEquals("a", JsonHandler.jsonStrToObject("{\"k\":" + OBJECT + "}", "k", Bean.class).getName());
	}

	@Test
	public void textToMaps() {
		Map<String, String> strings = JsonHandler.jsonStrToMap(OBJECT);
		assertEquals("1", strings.get("age"));
		// jsonStrToMap keeps every value as a string, a nested object as its JSON text, while
		// getMapFromJson below keeps numbers, booleans and nested maps as typed values.
		assertEquals("{\"x\":true}", strings.get("inner"));
		assertEquals("a", JsonHandler.jsonStrToMap("{\"k\":" + OBJECT + "}", "k").get("name"));
		assertTrue(JsonHandler.jsonStrToMap("").isEmpty());

		Map<String, Object> values = JsonHandler.getMapFromJson(OBJECT);
		assertEquals(1, values.get("age"));
		assertEquals(true, ((Map<?, ?>) values.get("inner")).get("x"));
		assertEquals(true, JsonHandler.getMapFromJson("{\"k\":" + OBJECT + "}", "k").containsKey("inner"));
	}

	@Test
	public void textToListOfMaps() {
		assertEquals("2", JsonHandler.jsonStrToListForMap(ARRAY).get(1).get("age"));
		assertEquals(2, JsonHandler.jsonStrToListForMapObj(ARRAY).get(1).get("age"));
		assertEquals("b", JsonHandler.jsonStrToListForMap("{\"k\":" + ARRAY + "}", "k").get(1).get("name"));
		assertEquals(1, JsonHandler.jsonStrToListForMapObj("{\"k\":" + ARRAY + "}", "k").get(0).get("age"));
		// Null text or a missing key gives an empty list rather than null or an exception.
		assertTrue(JsonHandler.jsonStrToListForMap(null).isEmpty());
		assertTrue(JsonHandler.jsonStrToListForMapObj("{}", "missing").isEmpty());
	}

	@Test
	public void buildJson() {
		Bean b = JsonHandler.jsonStrToObject("{\"name\":\"a\",\"age\":1}", Bean.class);
		List<Bean> list = Arrays.asList(b);
		String all = JsonHandler.buildJson(b);
		assertEquals(JsonHandler.buildJson(list), "[" + all + "]");
		assertEquals(all, JsonHandler.buildJson(list, true));
		// Excluded fields are left out; the rest come in alphabetical order, and Bean's unset
		// numeric fields still appear as zeros.
		assertEquals("{\"age\":1,\"count\":0,\"price\":0.0,\"rate\":0.0,\"size\":0}", JsonHandler.buildJson(b, new String[] { "name" }));
		// With true a one-element list is written as the bare object, with false as an array.
		assertEquals("{\"age\":1}", JsonHandler.buildJson(list, new String[] { "name", "count", "price", "rate", "size" }, true));
		assertEquals("[{\"age\":1}]", JsonHandler.buildJson(list, new String[] { "name", "count", "price", "rate", "size" }, false));
	}
}
