/*
 * Lazy singleton that reads and writes boolean flags in the application's default
 * SharedPreferences, resolved from TApplication on every call.
 */
package com.ms.chebixia.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ms.chebixia.app.TApplication;

/**
 * 应用的 SharedPreferences，单例，在 TApplication 创建之后使用
 */
public class SharedPreferencesUtil {

	private static SharedPreferencesUtil sInstance;

	private SharedPreferencesUtil() {
	}

	/**
	 * synchronized so two threads cannot each create their own instance.
	 */
	public static synchronized SharedPreferencesUtil getInstance() {
		if (sInstance == null) {
			sInstance = new SharedPreferencesUtil();
		}
		return sInstance;
	}

	/** 每次都从当前的 Application 取(系统会缓存)，不保留旧的实例 */
	@SuppressWarnings("deprecation")
	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(TApplication.getInstance());
	}

	public boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes to disk on the calling thread before returning; its success result is
		// ignored.
		getPreferences().edit().putBoolean(key, value).commit();
	}
}
