// Stand-in for the UMeng update SDK, which no registry serves: an update check asks the stand-in
// server for the newest version (base + "stub/update") and compares it with the app's versionName;
// the registered listener gets the answer on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	/** 有更新 */
	private static final int STATUS_YES = 0;
	/** 无更新 */
	private static final int STATUS_NO = 1;
	/** 只在 Wi-Fi 下检查，而没有连着 Wi-Fi */
	private static final int STATUS_NO_WIFI = 2;
	/** 没有得到回答 */
	private static final int STATUS_TIMEOUT = 3;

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
	 * 检查更新：服务端的最新版本比应用的 versionName 新时回答 0（有更新），否则 1；
	 * 设了只在 Wi-Fi 下更新而没有连着 Wi-Fi 时回答 2，请求失败时回答 3
	 */
	public static void forceUpdate(final Context context) {
		final UmengUpdateListener listener = sUpdateListener;
		if (listener == null) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		if (sUpdateOnlyWifi && !isWifi(context)) {
			answer(handler, listener, STATUS_NO_WIFI, new UpdateResponse());
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				UpdateResponse response = new UpdateResponse();
				int status;
				try {
					response.version = newestVersion();
					String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					status = compare(response.version, current) > 0 ? STATUS_YES : STATUS_NO;
				} catch (Exception e) {
					Log.w(TAG, "forceUpdate", e);
					status = STATUS_TIMEOUT;
				}
				answer(handler, listener, status, response);
			}
		}).start();
	}

	private static void answer(Handler handler, final UmengUpdateListener listener, final int status, final UpdateResponse response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(status, response);
			}
		});
	}

	/**
	 * 没有被忽略的版本
	 */
	public static boolean isIgnore(Context context, UpdateResponse updateInfo) {
		// Always false here, so no version ever counts as ignored; the real SDK reports whether
		// the user chose to ignore this version in its update dialog.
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
					// The status passed on is the DialogInterface button constant (BUTTON_POSITIVE
					// or BUTTON_NEGATIVE), not one of the update-status codes that the real SDK
					// gives its dialog listener.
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

	@SuppressWarnings("deprecation")
	private static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 替身服务器回复的最新版本 */
	private static String newestVersion() throws Exception {
		String base = System.getProperty("chebixia.server", "https://api2.carservice.example/");
		HttpURLConnection conn = (HttpURLConnection) new URL(base + "stub/update").openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(bos.toString("UTF-8")).getJSONObject("data").getString("version");
		} finally {
			conn.disconnect();
		}
	}

	/** 按点分的各段数字比较两个版本号 */
	private static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
