/*
 * Reports whether the device has an active network that is connected, and false when there is no
 * active network at all.
 */
package com.ms.chebixia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
