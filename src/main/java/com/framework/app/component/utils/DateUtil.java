/*
 * Formats epoch milliseconds with a given pattern in the CHINA locale and the default time zone.
 */
package com.framework.app.component.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具，时间均为毫秒
 */
public class DateUtil {

	/**
	 * 例: 2015-06-01 14:30
	 */
	public static String get_YYMMDD_HH_MM_String(long time) {
		return getStringDate("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * 例: 2015年06月01日
	 */
	public static String get_YYMMDD_W_String(long time) {
		return getStringDate("yyyy年MM月dd日", time);
	}

	public static String getStringDate(String pattern, long time) {
		// A new SimpleDateFormat is created for each call, so no formatter state is shared between
		// calls or threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
