/*
 * Converts arbitrary objects to numbers: every public method goes through toNumber and then
 * narrows its result, turning a failed parse into 0 for primitive returns and into null for
 * wrapper returns.
 */
package com.midenix.util;

import java.math.BigDecimal;

/**
 *NumberDealHandler
 *<p>
 *  数字转换,基本类型转换失败返回0,包装类型转换失败返回null
 */
public final class NumberDealHandler {

	/**
	 * 对象转数字,Number直接返回,文本解析,不是数字返回null
	 */
	private static Number toNumber(Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		try {
			// Other values are parsed from their trimmed text, so " 12.5 " parses, while a null
			// argument also ends as a failed parse and yields null.
			return new BigDecimal(StringHandler.objectToString(value).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static int stringTranceInt(String value) {
		return objectToInt(value);
	}

	public static double stringTranceDouble(String value) {
		return objectTodouble(value);
	}

	public static int objectToInt(Object value) {
		Number n = toNumber(value);
		// intValue drops the fraction and keeps only the low 32 bits on overflow, so "12.9" gives
		// 12.
		return n == null ? 0 : n.intValue();
	}

	public static Integer objectToInteger(Object value) {
		Number n = toNumber(value);
		return n == null ? null : Integer.valueOf(n.intValue());
	}

	public static double objectTodouble(Object value) {
		Number n = toNumber(value);
		return n == null ? 0 : n.doubleValue();
	}

	public static Double objectToDouble(Object value) {
		Number n = toNumber(value);
		return n == null ? null : Double.valueOf(n.doubleValue());
	}

	public static long objectTolong(Object value) {
		Number n = toNumber(value);
		// BigDecimal accepts exponent notation, so the text "1e3" gives 1000 here.
		return n == null ? 0 : n.longValue();
	}

	public static Long objectToLong(Object value) {
		Number n = toNumber(value);
		return n == null ? null : Long.valueOf(n.longValue());
	}

	public static float objectTofloat(Object value) {
		Number n = toNumber(value);
		return n == null ? 0 : n.floatValue();
	}

	public static Float objectToFloat(Object value) {
		Number n = toNumber(value);
		return n == null ? null : Float.valueOf(n.floatValue());
	}
}
