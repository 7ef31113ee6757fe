/*
 * Checks whether a string is exactly 11 digits starting with 1.
 */
package com.framework.app.component.utils;

import java.util.regex.Pattern;

/**
 * 通用校验工具
 */
public class ComUtil {

	/** 大陆手机号: 1开头的11位数字 */
	private static final Pattern MOBILE_NUMBER = Pattern.compile("^1\\d{10}$");

	public static boolean isMobileNumber(String number) {
		// A null string returns false. Example: an 11-digit string starting with 1 matches; a
		// 10-digit string, or one starting with 2, does not.
		return number != null && MOBILE_NUMBER.matcher(number).matches();
	}
}
