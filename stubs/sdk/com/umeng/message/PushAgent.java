// Stand-in for the UMeng push SDK, which no registry serves: keeps the handlers and a device token
// (a random id kept in SharedPreferences); deliver() and click() hand a message to the handlers.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

	private static final String PREFS = "umeng_push_stub";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static PushAgent sInstance;

	private final Context mContext;

	private boolean mEnabled;

	private UmengMessageHandler mMessageHandler = new UmengMessageHandler();

	private UmengNotificationClickHandler mNotificationClickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		mContext = context.getApplicationContext();
	}

	/** 每个 Application 一个实例（新的 Application 即新的进程，从头开始） */
	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
			sInstance = new PushAgent(context);
		}
		return sInstance;
	}

	public void enable() {
		mEnabled = true;
	}

	public void disable() {
		mEnabled = false;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		mMessageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mNotificationClickHandler = handler;
	}

	/**
	 * 设备令牌：第一次取时生成并保存
	 */
	public String getRegistrationId() {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
		}
		return id;
	}

	/**
	 * 收到一条通知消息（推送关闭时丢弃）
	 */
	public void deliver(UMessage msg) {
		if (mEnabled) {
			mMessageHandler.dealWithNotificationMessage(mContext, msg);
		}
	}

	/**
	 * 用户点击了通知
	 */
	public void click(UMessage msg) {
		mNotificationClickHandler.dealWithCustomAction(mContext, msg);
	}
}
