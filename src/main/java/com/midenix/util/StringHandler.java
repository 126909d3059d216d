package com.midenix.util;

import org.apache.commons.lang.StringUtils;

/**
 *StringHandler
 *<p>
 *  字符串常用操作
 */
public final class StringHandler {

	/**
	 * 判断字符串是否为null或空白
	 *
	 * @param text
	 * @return null或只含空白返回true
	 */
	public static boolean isEmptyOrNull(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 判断字符串是否有内容
	 *
	 * @param text
	 * @return 非null且非空白返回true
	 */
	public static boolean isNotEmptyOrNull(String text) {
		return !isEmptyOrNull(text);
	}

	/**
	 * 对象转字符串,null返回""
	 *
	 * @param obj
	 * @return
	 */
	public static String objectToString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 去掉字符串末尾的指定内容,如拼接列表最后的","
	 *
	 * @param text
	 * @param tail 末尾要去掉的内容
	 * @return
	 */
	public static String removeLastString(String text, String tail) {
		if (text != null && tail != null && text.endsWith(tail)) {
			return text.substring(0, text.length() - tail.length());
		}
		return text;
	}

	/**
	 * 按分隔符拆分字符串,空的部分丢弃
	 *
	 * @param text
	 * @param separator
	 * @return
	 */
	public static String[] split(String text, String separator) {
		return StringUtils.split(text, separator);
	}

	/**
	 * 首字母大写
	 *
	 * @param text
	 * @return
	 */
	public static String firstLetterUpperCase(String text) {
		if (isEmptyOrNull(text)) {
			return text;
		}
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}
}
