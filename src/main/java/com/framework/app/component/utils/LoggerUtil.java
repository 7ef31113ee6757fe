/*
 * Thin wrappers around android.util.Log. String.valueOf turns a null message into the text "null"
 * before it reaches Log.
 */
package com.framework.app.component.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LoggerUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
