/*
 * Screen navigation helpers. Every next overload calls the five-argument version, with defaults of
 * no extras, no finish and requestCode -1.
 */
package com.framework.app.component.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转工具
 */
public class ActivityUtil {

	public static void next(Activity curActivity, Class<?> nextActivity) {
		next(curActivity, nextActivity, null, false, -1);
	}

	public static void next(Activity curActivity, Class<?> nextActivity, Bundle extras) {
		next(curActivity, nextActivity, extras, false, -1);
	}

	public static void next(Activity curActivity, Class<?> nextActivity, int requestCode) {
		next(curActivity, nextActivity, null, false, requestCode);
	}

	/**
	 * @param isFinish 跳转后是否关闭当前界面
	 */
	public static void next(Activity curActivity, Class<?> nextActivity, boolean isFinish) {
		next(curActivity, nextActivity, null, isFinish, -1);
	}

	public static void next(Activity curActivity, Class<?> nextActivity, Bundle extras, boolean isFinish) {
		next(curActivity, nextActivity, extras, isFinish, -1);
	}

	/**
	 * @param requestCode 小于0时不等待返回结果
	 */
	public static void next(Activity curActivity, Class<?> nextActivity, Bundle extras, boolean isFinish,
			int requestCode) {
		// Explicit intent that names the target activity class directly.
		Intent intent = new Intent(curActivity, nextActivity);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// A negative code uses startActivity. Zero or more uses startActivityForResult, so the
		// result comes back to curActivity.onActivityResult.
		if (requestCode < 0) {
			curActivity.startActivity(intent);
		} else {
			curActivity.startActivityForResult(intent, requestCode);
		}
		// finish is called only after the next screen has been started.
		if (isFinish) {
			curActivity.finish();
		}
	}

	public static void finish(Activity activity) {
		activity.finish();
	}
}
