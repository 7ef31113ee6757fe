/*
 * Reads the display width in pixels once, when built from an Activity; later size or rotation
 * changes are not picked up.
 */
package com.ms.chebixia.view.timepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息，用于按屏幕宽度设置滚轮的字号
 */
public class ScreenInfo {

	private int mWidth;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mWidth = metrics.widthPixels;
	}

	/**
	 * @return 屏幕宽度，单位像素
	 */
	public int getWidth() {
		return mWidth;
	}
}
