// Stand-in for the UMeng update SDK, which no registry serves: an update check always answers
// "no update" (status 1) to the registered listener on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** 无更新 */
	private static final int STATUS_NO = 1;

	private static boolean sUpdateOnlyWifi;

	private static UmengUpdateListener sUpdateListener;

	private static UmengDialogButtonListener sDialogListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sUpdateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		sDialogListener = listener;
	}

	/**
	 * 检查更新：回答"无更新"
	 */
	public static void forceUpdate(Context context) {
		final UmengUpdateListener listener = sUpdateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(STATUS_NO, new UpdateResponse());
			}
		});
	}

	/**
	 * 没有被忽略的版本
	 */
	public static boolean isIgnore(Context context, UpdateResponse updateInfo) {
		return false;
	}

	/**
	 * 显示更新对话框，按钮点击交给设置的 UmengDialogButtonListener
	 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (sDialogListener != null) {
					sDialogListener.onClick(which);
				}
			}
		};
		new AlertDialog.Builder(context)
				.setMessage("发现新版本 " + (updateInfo == null ? "" : updateInfo.version))
				.setPositiveButton("更新", onClick)
				.setNegativeButton("以后再说", onClick)
				.show();
	}
}
