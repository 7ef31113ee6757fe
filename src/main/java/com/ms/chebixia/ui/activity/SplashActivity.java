/*
 * Serves as the splash screen. A launcher start (ACTION_MAIN) fires four independent base-data
 * requests. A deep-link start (ACTION_VIEW) sets browser mode and may open a share page or a
 * service detail page at once. Only the index request's onFinish starts the Umeng update check.
 * Navigation then comes from the update callback, the update dialog's button, or a 10-second
 * timer, and updateReturned and updateTimedOut stop the callback and the timer from both
 * navigating. toNextActivity forwards the link parameters and the service grid to WelcomeActivity
 * on first start, or otherwise to MainTabActivity. A launcher start while browser mode is on
 * clears the flag and finishes.
 */
package com.ms.chebixia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.MyCarsInfo;
import com.ms.chebixia.http.entity.other.IndexInfo;
import com.ms.chebixia.http.entity.product.ChildType;
import com.ms.chebixia.http.entity.product.ProductType;
import com.ms.chebixia.http.entity.service.ServiceList;
import com.ms.chebixia.http.entity.shareweb.ShareWebInfo;
import com.ms.chebixia.http.entity.user.NoticeInfo;
import com.ms.chebixia.http.task.car.GetMyCarsTask;
import com.ms.chebixia.http.task.openapp.share.GetShareTask;
import com.ms.chebixia.http.task.other.GetIndexCityDataTask;
import com.ms.chebixia.http.task.product.GetProductTypeTask;
import com.ms.chebixia.http.task.user.GetNoticeInfoTask;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.user.WebActivity;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.utils.SharedPreferencesUtil;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.Serializable;
import java.util.List;

// ====================================================================
// 内容摘要: 程序开始的欢迎页，请求基础数据并检测版本更新，
// 根据首选项判断用户是否是第一次使用该程序，如果是，就进入介绍页面，否则进入主页
// 通过外部跳转启动时进入浏览模式
// ===================================================================
public class SplashActivity extends Activity {

	private static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Read once when the instance is created. compareVersionCode splits it on dots, so every part
	 * must parse as an int.
	 */
	private String currentVersion = TApplication.getVersion();

	// 判断是否是第一次启动程序
	private boolean isFirstStart;

	/**
	 * Set by the update callback. The timeout runnable skips navigation once it is true.
	 */
	boolean updateReturned = false;

	/**
	 * Set by the timeout runnable after it has navigated. The update callback then returns without
	 * navigating a second time.
	 */
	boolean updateTimedOut = false;

	/**
	 * These three keys carry the deep-link parameters that toNextActivity puts into the next
	 * screen's bundle.
	 */
	public static final String FLAG_START_TYPE = "start_type";

	/**
	 * The three link fields come from the deep-link query string and stay null on a launcher
	 * start.
	 */
	private String mStartType;
	private String mEnterpriseId;
	private String mServiceId;
	/**
	 * Filled by the index request and passed on under "service_list". It stays null if that
	 * request never succeeds.
	 */
	private List<ServiceList> mServiceList;

	public static final String FLAG_START_SERVICE_ID = "service_id";

	public static final String FLAG_START_SHOP_ID = "shop_id";

	/**
	 * Set only in the index request's onSuccess and read by the update dialog listener. It stays
	 * false if the index request fails.
	 */
	private boolean needForceUpDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		// 在首选项中获得是不是第一次启动程序
		isFirstStart = SharedPreferencesUtil.getInstance().getBoolean("is_first_start", true);

		// 处理外部跳转启动
		checkStartModle();

		String action = getIntent().getAction();
		if (Intent.ACTION_MAIN.equals(action)) {
			// 判断浏览模式
			if (TApplication.getInstance().isBrowserMode()) {
				// 关闭浏览模式
				TApplication.getInstance().setBrowserMode(false);
				// A launcher start while browser mode is on only clears the flag and closes the
				// splash, with no data loaded and no next screen.
				finish();
			} else {
				// The four requests are started one after another and none waits for another. Only
				// the index request leads on to navigation, so the other results may arrive after
				// the splash has moved on.
				httpRequestGetProductTypeTask();
				httpRequestGetMyCarsTask();
				httpGetIndexTask();
				httpGetNoticeInfoTask();
			}
		}

	}

	/**
	 * 获取通知信息并保存到文件
	 */
	private void httpGetNoticeInfoTask() {
		GetNoticeInfoTask task = new GetNoticeInfoTask();
		task.setBeanClass(NoticeInfo.class, BaseHttpTask.TYPE_LIST);
		task.setCallBack(new IHttpResponseHandler<List<NoticeInfo>>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, List<NoticeInfo> result) {
				// The list is written to the "notice_info" file exactly as received, including
				// when it is empty.
				FileUtil.saveFile(SplashActivity.this, "notice_info", result);
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onError(int statusCode, String error) {

			}
		});
		task.doGet(this);
	}

	/**
	 * 获取平台信息
	 */
	private void httpGetIndexTask() {
		GetIndexCityDataTask task = new GetIndexCityDataTask();
		task.setBeanClass(IndexInfo.class);
		task.setCallBack(new IHttpResponseHandler<IndexInfo>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, IndexInfo result) {
				// The cities and the activity URL go to the application singleton. The service
				// grid is kept for toNextActivity and also saved to the "home_gird_type" file.
				TApplication.getInstance().setOpenCityList(result.getCitys());
				TApplication.getInstance().setActivityUrl(result.getActivity().getParmas());
				mServiceList = result.getServiceList();// 网格数据
				FileUtil.saveFile(SplashActivity.this, "home_gird_type", mServiceList);

				String forceUpDate = result.getForceUpDateVersion();
				// compareVersionCode returns false for a null version or one equal to the current
				// version, so no forced update is then required.
				needForceUpDate = compareVersionCode(forceUpDate);

			}

			// The update check, and with it every path to the next screen, is chained from here.
			@Override
			public void onFinish() {
				// 加载UmengUpdateAgent的更新信息
				initUmengUpdateAgent();
			}

			@Override
			public void onError(int statusCode, String error) {
				ToastUtil.showMessage(SplashActivity.this, error);
			}
		});
		task.doGet(this);
	}

	/**
	 * 获取我的车辆信息
	 * <p>
	 * 一进启动界面就请求车辆数据
	 */
	private void httpRequestGetMyCarsTask() {
		LoggerUtil.d(TAG, "httpRequestMyCarData");
		GetMyCarsTask getMyCarsTask = new GetMyCarsTask();
		getMyCarsTask.setBeanClass(MyCarsInfo.class);
		getMyCarsTask.setCallBack(new IHttpResponseHandler<MyCarsInfo>() {

			@Override
			public void onSuccess(int statusCode, MyCarsInfo myCarsInfo) {
				LoggerUtil.d(TAG, "httpRequestMyCarData onSuccess statusCode = " + statusCode + " myCarsInfo = " + myCarsInfo);
				// The car info is stored as received, including a null value.
				TApplication.getInstance().setMyCarsInfo(myCarsInfo);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestMyCarData onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "httpRequestMyCarData onFinish");
			}

			@Override
			public void onError(int statusCode, String error) {
			}
		});
		getMyCarsTask.doGet(this);
	}

	/**
	 * 获取商城分组数据，每组前面加上“全部”选项
	 */
	private void httpRequestGetProductTypeTask() {
		LoggerUtil.d(TAG, "httpRequestGetProductTypeTask");
		GetProductTypeTask getProductTypeTask = new GetProductTypeTask();
		getProductTypeTask.setBeanClass(ProductType.class, BaseHttpTask.TYPE_LIST);
		getProductTypeTask.setCallBack(new IHttpResponseHandler<List<ProductType>>() {

			@Override
			public void onSuccess(int statusCode, List<ProductType> productTypeList) {
				LoggerUtil.d(TAG, "httpRequestGetProductTypeTask onSuccess productTypeList =  " + productTypeList);
				// Each group gets an entry named "全部" with id -1 inserted at the front before the
				// list is stored. For example, children [A, B] become [全部, A, B].
				if (productTypeList != null && productTypeList.size() > 0) {
					// 默认全部选项
					for (ProductType productType : productTypeList) {
						List<ChildType> child = productType.getChild();
						ChildType childType = new ChildType();
						childType.setId(-1);
						childType.setName("全部");
						child.add(0, childType);
					}
				}
				// Stored even when the list is null or empty.
				TApplication.getInstance().setProductTypeList(productTypeList);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
			}
		});
		getProductTypeTask.doGet(this);
	}

	/**
	 * 处理一些intent过来的页面进入
	 * 如果是通过外部跳转启动的app，则进入浏览模式
	 */
	private void checkStartModle() {

		// 分析外部启动的数据
		Intent intent = getIntent();
		String action = intent.getAction();
		LoggerUtil.i(TAG, "checkStartModle");
		if (Intent.ACTION_VIEW.equals(action)) {
			// Any ACTION_VIEW start turns browser mode on. toNextActivity then skips
			// MainTabActivity unless this is the first start.
			TApplication.getInstance().setBrowserMode(true);

			Uri uri = intent.getData();
			if (uri != null) {
				// The match is a substring check on the whole URI. The "key" query parameter is
				// then passed to the share request.
				if (uri.toString().contains("shareActivityDetail")) {
					String key = uri.getQueryParameter("key");
					// 打开活动
					httpRequestGetShareTask(key);

				} else {
					mStartType = uri.getQueryParameter("type");
					mEnterpriseId = uri.getQueryParameter("enterpriseId");
					mServiceId = uri.getQueryParameter("serviceId");
					// 如果是1就是服务
					if ("1".equals(mStartType)) {
						try {
							// Long.parseLong throws NumberFormatException for a missing or
							// non-numeric id, which is logged and causes no navigation. For
							// example, serviceId=12&enterpriseId=7 opens ServiceDetailActivity
							// with service_id 12, enterprise_id 7 and is_auto_pay true.
							long serviceIdLong = Long.parseLong(mServiceId);
							long shopIdLong = Long.parseLong(mEnterpriseId);
							Bundle bundle = new Bundle();

							bundle.putLong("service_id", serviceIdLong);
							bundle.putLong("enterprise_id", shopIdLong);
							bundle.putBoolean("is_auto_pay", true);

							ActivityUtil.next(this, ServiceDetailActivity.class, bundle, true);
						} catch (NumberFormatException e) {
							LoggerUtil.i(TAG, "view___  invalid serviceId or enterpriseId");
						}

					}
					LoggerUtil.i(TAG, "view___  type:" + mStartType + "  enterpriseId:" + mEnterpriseId + " serviceId:" + mServiceId);

				}
			}
		}
	}

	/**
	 * 初始化友盟更新
	 */
	private void initUmengUpdateAgent() {
		LoggerUtil.d(TAG, "initUmengUpdateAgent");
		UmengUpdateAgent.setUpdateOnlyWifi(true);// 仅在Wi-Fi接入情况下才进行更新提醒

		/*
		 * 响应更新Dialog的点击事件：如果需要强制性更新，就关闭程序，否则进入下一页面
		 */
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				// The status argument is ignored, so every dialog button is handled the same way:
				// finish when a forced update is required, otherwise continue.
				if (needForceUpDate) {// 强制性更新
					ActivityUtil.finish(SplashActivity.this);
				} else {

					toNextActivity();
				}

			}
		});

		/*
		 * 添加更新回调
		 */
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			/**
			 * @param updateStatus 更新状态码 0 : 有更新 1 : 无更新 2 : 没有在wifi下 3 : 超时
			 * @param updateInfo 更新信息
			 */
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// This is set before the timeout check, so a timer that fires later will not
				// navigate again.
				updateReturned = true;
				// The timer has already moved on to the next screen, so this late result is
				// dropped.
				if (updateTimedOut) {
					return;
				}

				if (null == updateInfo) {
					toNextActivity();// 直接跳向下一页面
				} else {
					String version = updateInfo.version;// 判断后台要更新的版本
					LoggerUtil.i("version", "checkVersion updateInfo:" + updateInfo + "  updateStatus:" + updateStatus + "  version:" + version);
					// A version the user chose to ignore is treated like no update.
					if (UmengUpdateAgent.isIgnore(SplashActivity.this, updateInfo)) {
						toNextActivity();// 直接跳向下一页面
					} else {
						switch (updateStatus) {
						case 0: // has update
							// Status 0 only shows the dialog. The next screen is then reached
							// through the dialog listener.
							UmengUpdateAgent.showUpdateDialog(SplashActivity.this, updateInfo);
							break;
						case 1: // has no update
						case 2: // none wifi
						case 3: // time out
							toNextActivity();// 直接跳向下一页面
							break;
						}
					}
				}
			}
		});

		// Starts the check whose result arrives in the update listener registered above.
		UmengUpdateAgent.forceUpdate(this);

		// A fallback after 10000 ms. If no update result has arrived and the splash is not
		// finishing, it marks the timeout and moves on.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 用户已离开欢迎页时不再跳转
				if (!updateReturned && !isFinishing()) {
					updateTimedOut = true;
					toNextActivity();// 如果超时则直接跳向下一页面
				}
			}
		}, 10000);

	}

	/**
	 * The link fields are null on a launcher start. mServiceList is passed under "service_list",
	 * the same key as MainTabActivity.EXTRA_SERVICE_LIST.
	 */
	private void toNextActivity() {
		Bundle bd = new Bundle();
		LoggerUtil.i(TAG, "toNextActivity mStartType:" + mStartType);
		bd.putString(FLAG_START_TYPE, mStartType);
		bd.putString(FLAG_START_SERVICE_ID, mServiceId);
		bd.putString(FLAG_START_SHOP_ID, mEnterpriseId);
		bd.putSerializable("service_list", (Serializable) mServiceList);
		// A first start always goes to WelcomeActivity, even in browser mode. Otherwise browser
		// mode leads to no navigation from here.
		if (isFirstStart) {
			// 如果第一次初始化，就是去新用户指导界面
			ActivityUtil.next(SplashActivity.this, WelcomeActivity.class, bd, true);
		} else {
			if (!TApplication.getInstance().isBrowserMode()) {
				// 直接进入主页
				ActivityUtil.next(SplashActivity.this, MainTabActivity.class, bd, true);
			}

		}
	}

	/**
	 * 比较两个版本号的大小
	 * <p>
	 * versionCode服务器返回的
	 * 
	 * @return 如果需要强制更新 则返回true
	 */
	public boolean compareVersionCode(String versionCode) {

		LoggerUtil.i(TAG, "compareVersionCode versionCode:" + versionCode);
		// A null version or one equal to the current version never forces an update.
		if ((null == versionCode) || (currentVersion.equals(versionCode))) {
			return false;
		}

		// 把版本号根据点分隔开
		String[] vers = versionCode.split("[.]");// 因为.点在正则里有特殊意思，所以需要特殊处理：[.]或\\.
		String[] currentParts = currentVersion.split("[.]");

		// The shared leading parts are compared numerically, so a part that is not a number makes
		// parseInt throw. For example, server "2.10.0" against current "2.9.3" gives 2 = 2, then
		// 10 > 9, so true.
		for (int i = 0; i < vers.length && i < currentParts.length; i++) {

			int ver = Integer.parseInt(vers[i]);
			int currentPart = Integer.parseInt(currentParts[i]);
			if (ver > currentPart) {
				// vers对应的版本号新
				return true;
			} else if (ver < currentPart) {
				// vers对应的版本老
				return false;
			}
		}
		// 都一样前面，谁的位数多，谁的版本号就更新
		if (versionCode.length() > currentVersion.length()) {
			return true;
		} else {
			// 都一样
			return false;
		}
	}

	/**
	 * 得到分享的详细数据
	 * @param key
	 */
	private void httpRequestGetShareTask(final String key) {
		LoggerUtil.d(TAG, "httpRequestGetShareTask key = " + key);
		GetShareTask getShareTask = new GetShareTask(key);
		getShareTask.setBeanClass(ShareWebInfo.class);
		getShareTask.setCallBack(new IHttpResponseHandler<ShareWebInfo>() {

			@Override
			public void onSuccess(int statusCode, ShareWebInfo shareWebInfo) {
				LoggerUtil.d(TAG, "httpRequestGetShareTask onSuccess statusCode = " + statusCode + " shareWebInfo = " + shareWebInfo);
				// The web page opens with the share's title and URL, from_activity set to "push",
				// and the key only when it is non-empty. On error the failure is only logged and
				// the splash stays where it is.
				Bundle bundle = new Bundle();
				bundle.putString("title", shareWebInfo.getTitle());
				bundle.putString("url", shareWebInfo.getUrl());
				bundle.putString("from_activity", "push");// push
				if (!TextUtils.isEmpty(key)) {
					bundle.putString("key_activity", key);
				}
				ActivityUtil.next(SplashActivity.this, WebActivity.class, bundle, true);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestGetShareTask onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "httpRequestGetShareTask onFinish");
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "httpRequestGetShareTask onError");
			}
		});
		getShareTask.doGet(this);
	}

}
