/*
 * Application subclass that exposes itself through a static getInstance and holds app-wide state
 * in memory. onCreate sets the instance, starts the image loader, restores the saved login user,
 * configures push from the stored on/off switch and requests a location fix. Only the user and the
 * push switch survive a restart, through FileUtil and SharedPreferencesUtil respectively. The
 * other fields last only for the process and start as null, false or zero; the city starts as a
 * fixed default.
 */
package com.ms.chebixia.app;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.http.entity.car.MyCarsInfo;
import com.ms.chebixia.http.entity.product.ProductType;
import com.ms.chebixia.http.entity.user.UserCenterData;
import com.ms.chebixia.http.entity.user.UserInfo;
import com.ms.chebixia.service.MyUMMessageHandler;
import com.ms.chebixia.service.UMMessageNotificationClickHandler;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

import java.util.List;

// ====================================================================
// 内容摘要: 程序的 Application，保存全局数据：城市、位置、登录用户、我的车辆、
// 商品分类、开通城市、活动地址、浏览模式和推送开关
// ===================================================================
public class TApplication extends Application {

	private static final String TAG = TApplication.class.getSimpleName();

	/** 接口路径中的版本号 */
	private static final String VERSION = "2.5.1";

	private static final String FILE_USER_INFO = "user_info";

	private static final String KEY_PUSH_ENABLE = "push_enable";

	/**
	 * Null until onCreate runs.
	 */
	private static TApplication sInstance;

	private String mCity = "北京";
	private double mLatitude;
	private double mLongitude;
	private UserInfo mUserInfo;
	private UserCenterData mUserCenterData;
	private MyCarsInfo mMyCarsInfo;
	private List<ProductType> mProductTypeList;
	private List<String> mOpenCityList;
	private String mActivityUrl;
	private boolean mBrowserMode;
	private String mDeviceToken;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so anything run by the later steps can already reach the instance.
		sInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Restores the user written by setUserInfo. A null result leaves the app logged out, since
		// isUserLogin only tests for null.
		mUserInfo = (UserInfo) FileUtil.readFile(this, FILE_USER_INFO);
		LoggerUtil.d(TAG, "onCreate userInfo = " + mUserInfo);
		initPushAgent();
		requestLocationData();
	}

	/** 推送：登记消息和点击的处理，按推送开关开启，取设备令牌 */
	private void initPushAgent() {
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.setMessageHandler(new MyUMMessageHandler());
		pushAgent.setNotificationClickHandler(new UMMessageNotificationClickHandler());
		// The stored switch defaults to true when it was never set, so push starts enabled on
		// first run.
		setPushAgentEnable(isPushEnAble());
		// The token is read once here and is not refreshed later by this class.
		mDeviceToken = pushAgent.getRegistrationId();
	}

	private void setPushAgentEnable(boolean enable) {
		if (enable) {
			PushAgent.getInstance(this).enable();
		} else {
			PushAgent.getInstance(this).disable();
		}
	}

	public static TApplication getInstance() {
		return sInstance;
	}

	public static String getVersion() {
		return VERSION;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	/**
	 * These m-prefixed accessors read and write the same fields that the location callback
	 * updates.
	 */
	public double getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getmLongitude() {
		return mLongitude;
	}

	public void setmLongitude(double longitude) {
		mLongitude = longitude;
	}

	public boolean isUserLogin() {
		return mUserInfo != null;
	}

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	/** 保存登录用户，下次启动时仍为登录状态；null 表示退出登录 */
	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
		// Writes to the same file that onCreate reads back at startup.
		FileUtil.saveFile(this, FILE_USER_INFO, userInfo);
	}

	public UserCenterData getUserCenterData() {
		return mUserCenterData;
	}

	public void setUserCenterData(UserCenterData userCenterData) {
		mUserCenterData = userCenterData;
	}

	public MyCarsInfo getMyCarsInfo() {
		return mMyCarsInfo;
	}

	public void setMyCarsInfo(MyCarsInfo myCarsInfo) {
		mMyCarsInfo = myCarsInfo;
	}

	public List<ProductType> getProductTypeList() {
		return mProductTypeList;
	}

	public void setProductTypeList(List<ProductType> productTypeList) {
		mProductTypeList = productTypeList;
	}

	public List<String> getOpenCityList() {
		return mOpenCityList;
	}

	public void setOpenCityList(List<String> openCityList) {
		mOpenCityList = openCityList;
	}

	public String getActivityUrl() {
		return mActivityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		mActivityUrl = activityUrl;
	}

	public boolean isBrowserMode() {
		return mBrowserMode;
	}

	public void setBrowserMode(boolean browserMode) {
		mBrowserMode = browserMode;
	}

	public boolean isPushEnAble() {
		return SharedPreferencesUtil.getInstance().getBoolean(KEY_PUSH_ENABLE, true);
	}

	public void setPushEnAble(boolean pushEnAble) {
		// Stores the choice first, then applies it to the push agent right away.
		SharedPreferencesUtil.getInstance().putBoolean(KEY_PUSH_ENABLE, pushEnAble);
		setPushAgentEnable(pushEnAble);
	}

	/** 定位一次，更新当前的经纬度 */
	public void requestLocationData() {
		// Only the AMapLocation callback acts. It writes latitude and longitude, skips a null
		// location, and leaves mCity unchanged.
		LocationManagerProxy.getInstance(this).requestLocationData("lbs", -1, 0, new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location != null) {
					mLatitude = location.getLatitude();
					mLongitude = location.getLongitude();
				}
			}

			@Override
			public void onLocationChanged(Location location) {
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		});
	}

	public String getDeviceToken() {
		return mDeviceToken;
	}
}
