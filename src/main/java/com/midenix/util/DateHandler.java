package com.midenix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *DateHandler
 *<p>
 *  日期常用操作
 */
public final class DateHandler {

	/**
	 * 当前系统日期
	 *
	 * @return yyyy-MM-dd格式的日期字符串
	 */
	public static String getCurrentSysDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
