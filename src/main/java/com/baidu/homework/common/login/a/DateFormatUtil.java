/*
 * Turns epoch milliseconds into a "yyyy.MM.dd HH:mm:ss" string in the default time zone, using one
 * shared formatter.
 */
package com.baidu.homework.common.login.a;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	/** 格式化给定时间(String) */
	public static String formatDate(long time) {
		return formatter.format(new Date(time));
	}

}
