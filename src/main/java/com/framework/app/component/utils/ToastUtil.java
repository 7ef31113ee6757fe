/*
 * Shows toasts with a string or a string resource id; showMessageLong uses the long duration.
 */
package com.framework.app.component.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工具
 */
public class ToastUtil {

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The int argument is resolved as a string resource id, not as a number to display.
	 */
	public static void showMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showMessageLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
