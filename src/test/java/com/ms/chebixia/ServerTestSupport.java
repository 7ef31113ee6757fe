package com.ms.chebixia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapsInitializer;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.user.UserInfo;
import com.ms.chebixia.http.task.user.GetSendCodeTask;
import com.ms.chebixia.http.task.user.LoginTask;
import com.ms.chebixia.stub.server.StandInServer;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in server before the app's classes read the setting, and waits on the main looper;
 * also what the areas' screen tests share (a GPS fix, a pull-down, the last toast).
 */
public final class ServerTestSupport {

	private ServerTestSupport() {
	}

	/** Also turns AMap's own network off, so a map fetches no tiles from outside hosts. */
	public static String startServer() {
		MapsInitializer.setNetworkEnable(false);
		return StandInServer.ensureStarted();
	}

	/** Puts a value into the stand-in server's data (standin-data.json), as a change there would, and returns the old one. */
	public static Object serverData(String key, Object value) throws Exception {
		Field server = StandInServer.class.getDeclaredField("sServer");
		Field data = StandInServer.class.getDeclaredField("mData");
		server.setAccessible(true);
		data.setAccessible(true);
		return ((JSONObject) data.get(server.get(null))).put(key, value);
	}

	/** Connects the device to Wi-Fi, or to a mobile network. */
	public static void wifi(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) TApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs a task through the stand-in server and returns its result; fails on the server's error. */
	public static <T> T call(BaseHttpTask<T> task) throws Exception {
		final Object[] outcome = new Object[2];
		task.setCallBack(new IHttpResponseHandler<T>() {
			public void onStart() {
			}

			public void onSuccess(int statusCode, T result) {
				outcome[0] = result;
			}

			public void onFinish() {
				outcome[1] = Boolean.TRUE;
			}

			public void onError(int statusCode, String error) {
				outcome[0] = new AssertionError(error);
			}
		});
		task.doGet(TApplication.getInstance());
		await(() -> outcome[1] != null);
		if (outcome[0] instanceof AssertionError) {
			throw (AssertionError) outcome[0];
		}
		@SuppressWarnings("unchecked")
		T result = (T) outcome[0];
		return result;
	}

	/** Logs the number in with the code the server sends it, and keeps the user in TApplication. */
	public static UserInfo login(String mobilenum) throws Exception {
		String code = call(new GetSendCodeTask(mobilenum));
		LoginTask login = new LoginTask(mobilenum, code, "", TApplication.getInstance().getCity());
		login.setBeanClass(UserInfo.class);
		UserInfo user = call(login);
		TApplication.getInstance().setUserInfo(user);
		return user;
	}

	/** Runs the main looper until the condition holds (network replies arrive from other threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts the device at lat/lon: a GPS fix that the location stand-in reads. */
	public static void locate(double lat, double lon) {
		TApplication app = TApplication.getInstance();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(location);
	}

	/** A pull-down on a list, as a finger does it. */
	public static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 600; y += 30) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
