/*
 * Sends an Intent with the given action and optional extras through LocalBroadcastManager, which
 * delivers it only to receivers registered with that manager inside this app's process.
 */
package com.framework.app.component.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播工具，经由LocalBroadcastManager发送
 */
public class BroadCastUtil {

	public static void sendBroadCast(Context context, String action) {
		sendBroadCast(context, action, null);
	}

	public static void sendBroadCast(Context context, String action, Bundle extras) {
		Intent intent = new Intent(action);
		if (extras != null) {
			intent.putExtras(extras);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
