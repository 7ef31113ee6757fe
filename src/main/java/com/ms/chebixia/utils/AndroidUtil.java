/*
 * Static helpers around Android system services: opening the dialer, checking and installing
 * packages, reading a device id, and deleting cached images. installApkForAsset copies an asset to
 * the external cache before starting the installer, and closeQuietly closes its streams. getImei
 * and deleteCacheImages take their context from TApplication, so that application instance must
 * already exist.
 */
package com.ms.chebixia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ms.chebixia.app.TApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 系统相关的工具方法：拨号、应用安装、设备号、缓存图片
 */
public class AndroidUtil {

	/**
	 * 打开拨号界面并填好号码，由用户确认拨出
	 */
	public static void callPhone(Activity activity, String phone) {
		// ACTION_DIAL only fills in the number; it needs no call permission, and the user must
		// press dial.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	/**
	 * 判断手机上是否安装了包名为 packageName 的应用
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra package data; only whether the lookup throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 把 assets 中的安装包复制到缓存目录，然后打开系统的安装界面
	 */
	public static void installApkForAsset(Context context, String assetName) {
		// The copy keeps the asset's name in the external cache directory, overwriting any earlier
		// copy.
		File apk = new File(context.getExternalCacheDir(), assetName);
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(apk);
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy returns before the installer intent is built, so the installer is only
			// started after a complete copy.
			return;
		} finally {
			// Runs on success and failure alike; either stream may still be null if opening it
			// failed.
			closeQuietly(in);
			closeQuietly(out);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is needed because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 设备号(IMEI)。没有读取电话状态的权限时(新系统上普通应用都没有)，用 ANDROID_ID 代替
	 */
	@SuppressWarnings("deprecation")
	public static String getImei() {
		Context context = TApplication.getInstance();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			// Fallback when the read-phone-state permission is missing.
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}

	/**
	 * 删除应用缓存目录下的图片文件(拍照、裁剪等留下的)，在后台线程中调用
	 */
	public static void deleteCacheImages() {
		Context context = TApplication.getInstance();
		deleteImages(context.getCacheDir());
		deleteImages(context.getExternalCacheDir());
	}

	private static void deleteImages(File dir) {
		// getExternalCacheDir returns null when external storage is unavailable, so both cache
		// directories can be passed in unchecked.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// listFiles returns null on an I/O error.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			// Only plain files directly in the directory are deleted; subdirectories are not
			// entered. Extensions match case-insensitively, so IMG.JPG is removed too.
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
				file.delete();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
