// Stand-in for AMap's old location SDK, which no registry serves: delivers the device's position from
// Android's own LocationManager (the last known GPS/network fix at once, then updates) as
// AMapLocation on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private static final String TAG = "LocationManagerProxy";

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final Context mContext;
	private final LocationManager mLocationManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		mContext = context.getApplicationContext();
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 每次返回一个新的实例，用完后 removeUpdates 和 destory
	 */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * 请求定位：先回调最近一次的位置，之后位置变化时回调
	 *
	 * @param provider 定位方式（如 "lbs"），GPS 和网络定位都会使用
	 * @param minTime 最短间隔（毫秒）；小于 0 时只回调一次，之后自动 removeUpdates
	 * @param minDistance 最短距离（米）
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		final boolean once = minTime < 0;
		LocationListener systemListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				deliver(listener, location, once);
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};
		mListeners.put(listener, systemListener);

		Location last = null;
		List<String> available = mLocationManager.getAllProviders();
		// The provider argument goes unused in this stub, which always asks Android's GPS and
		// network providers; AMap's SDK locates through the provider it is given, with "lbs"
		// naming its own network location.
		for (String p : PROVIDERS) {
			if (!available.contains(p)) {
				continue;
			}
			try {
				mLocationManager.requestLocationUpdates(p, Math.max(minTime, 0), minDistance, systemListener, Looper.getMainLooper());
				Location location = mLocationManager.getLastKnownLocation(p);
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no location permission for " + p, e);
			}
		}
		if (last != null) {
			final Location lastKnown = last;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(listener, lastKnown, once);
				}
			});
		}
	}

	/**
	 * 同 requestLocationData
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationData(provider, minTime, minDistance, listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener systemListener = mListeners.remove(listener);
		if (systemListener != null) {
			mLocationManager.removeUpdates(systemListener);
		}
	}

	/**
	 * 停止此实例的所有定位
	 */
	public void destory() {
		for (LocationListener systemListener : mListeners.values()) {
			mLocationManager.removeUpdates(systemListener);
		}
		mListeners.clear();
	}

	/**
	 * 回调仍在定位中的 listener；只要一次的随即停止
	 */
	private void deliver(AMapLocationListener listener, Location location, boolean once) {
		if (!mListeners.containsKey(listener)) {
			return;
		}
		if (once) {
			removeUpdates(listener);
		}
		listener.onLocationChanged(toAMapLocation(location));
	}

	/**
	 * 转换为 AMapLocation，城市由 Geocoder 查得
	 */
	@SuppressWarnings("deprecation")
	private AMapLocation toAMapLocation(Location location) {
		AMapLocation aMapLocation = new AMapLocation(location);
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					aMapLocation.setCity(addresses.get(0).getLocality());
				}
			} catch (IOException e) {
				Log.w(TAG, "geocode", e);
			}
		}
		return aMapLocation;
	}
}
