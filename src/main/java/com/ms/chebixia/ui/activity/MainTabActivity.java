/*
 * Hosts the app's main tabbed screen. The bottom bar's checked-change listener passes the checked
 * button's view id to an anonymous FragmentPagerAdapter, which is used without a ViewPager to put
 * one fragment into a FrameLayout. onCreate builds the views and applies an intent extra that can
 * jump to the order tab. It then registers a system connectivity receiver and a local user-status
 * receiver, and fetches user-center data when someone is logged in. The connectivity receiver
 * re-requests the open-city list into the application singleton while that list is still null.
 * onDestroy unregisters both receivers.
 */
package com.ms.chebixia.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;

import com.framework.app.component.activity.BaseFragmentActivity;
import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.optimize.NestRadioGroup;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.other.IndexInfo;
import com.ms.chebixia.http.entity.user.UserCenterData;
import com.ms.chebixia.http.task.other.GetIndexCityDataTask;
import com.ms.chebixia.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.ui.fragment.ActivityFragment;
import com.ms.chebixia.ui.fragment.HomeFragment;
import com.ms.chebixia.ui.fragment.MineFragment;
import com.ms.chebixia.ui.fragment.OrderFragment;
import com.ms.chebixia.view.component.MainBottomBar;

/**
 * 程序的主选项卡Activity
 */
public class MainTabActivity extends BaseFragmentActivity {
	// 个人中心碎片、活动碎片
	private MineFragment mMineFragment;
	/**
	 * Both fragment fields are set only inside the adapter's getItem, so they stay null until that
	 * tab's fragment is first created. mMineFragment is read by the checked-change listener.
	 */
	private ActivityFragment mActivityFragment;

	// 主碎片容器以及底部导航
	private FrameLayout mContainer;
	private MainBottomBar mMainBottomBar;
	/**
	 * 用户状态广播
	 */
	private BroadcastReceiver mUserStatuChangeReceiver;

	/**
	 * 监听网络状态变化的广播
	 */
	private ConnectionChangeReceiver mConnectionChangeReceiver;

	/**
	 * 根据底部按钮id加载对应碎片的容器适配器
	 */
	private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

		// position is a button view id such as R.id.btn_home, not a zero-based index, because the
		// listener passes checkedId. FragmentPagerAdapter tags fragments by getItemId, which
		// defaults to position. So getItem runs only when no fragment for that id is already in
		// the fragment manager.
		@Override
		public Fragment getItem(int position) {
			BaseFragment f;
			switch (position) {
			case R.id.btn_home:
				f = new HomeFragment();
				break;

			case R.id.btn_web:
				mActivityFragment = new ActivityFragment();
				f = mActivityFragment;
				break;

			case R.id.btn_order:
				f = new OrderFragment();
				break;

			case R.id.btn_mine:
				mMineFragment = new MineFragment();
				f = mMineFragment;
				break;

			// Any id outside the four buttons falls back to a new HomeFragment.
			default:
				f = new HomeFragment();
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			// Pages are keyed by view id here, so this count is not used to bound the positions
			// passed in.
			return mMainBottomBar.getItemCount();
		}
	};

	public static final String EXTRA_SERVICE_LIST = "service_list";
	/**
	 * An intent whose showType extra equals SHOW_TYPE_ORDER (1) switches to the order tab. A
	 * missing extra reads as 0 and leaves the current tab.
	 */
	public static final String EXTRA_SHOW_TYPE = "showType";
	public static final int SHOW_TYPE_ORDER = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before getIntentExtras, which uses mMainBottomBar. initViews selects the
		// default tab first, so an order request made by the intent overrides it.
		initViews(savedInstanceState);
		// 根据intent决定是否显示订单
		getIntentExtras(getIntent());

		// 注册网络监听的广播
		registerNetworkChangeReceiver();
		// 注册用户状态改变的广播
		registUserStatuChangeBroadCastReciver();
		// 网络请求
		if (TApplication.getInstance().isUserLogin()) {
			// 获得当前用户用户中心数据
			httpRequestUserCenterData();
		} else {
			// With no logged-in user, the Mine tab's round notify indicator is cleared rather than
			// fetched.
			mMainBottomBar.showMineRoundNotify(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets an already running instance switch to the order tab when it is started again with
		// showType=1.
		getIntentExtras(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onCreate.
		unregisterNetworkChangeReceiver();
		unRegisterUserStatuChangeBroadCastReciver();
	}

	/**
	 * 设置显示选项. 默认显示商城，可以显示订单
	 */
	private void getIntentExtras(Intent intent) {

		int showType = intent.getIntExtra(EXTRA_SHOW_TYPE, 0);
		if (SHOW_TYPE_ORDER == showType) {
			mMainBottomBar.setItemPerformClick(MainBottomBar.BottomBarFragmentType.ORDER);
		}
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
	}

	// ====================================================================
	// 内容摘要: 初始化试图
	// 输入参数: @param savedInstanceState
	// 输出参数: 无
	// ====================================================================
	private void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_tab);

		// 加载界面
		mContainer = (FrameLayout) findViewById(R.id.main_container);

		// 下方的选项卡按钮
		mMainBottomBar = (MainBottomBar) findViewById(R.id.main_bottom_bar);

		// On every change, instantiateItem finds or creates the fragment for checkedId and
		// setPrimaryItem marks it as the visible one. finishUpdate commits the fragment
		// transaction that instantiateItem opened; without that commit the fragment would not be
		// attached.
		mMainBottomBar.setBottomItemCheckedListener(new NestRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(NestRadioGroup group, int checkedId) {
				// 根据当前碎片的类型加载对应的碎片
				// 显示响应的布局碎片
				Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(mContainer, checkedId);
				// FragmentPagerAdapter identifies the primary item by the fragment object, so the
				// position passed here is 0.
				mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, fragment);
				mFragmentPagerAdapter.finishUpdate(mContainer);

				// 切换到新的碎片的时候，需要处理对应碎片里面的一些操作，比如请求数据
				switch (checkedId) {
				case R.id.btn_mine:
					// 处理“我的”碎片里面的请求
					if (mMineFragment != null) {
						// The first time Mine is chosen, getItem has just set this field. If the
						// fragment comes back from the fragment manager without getItem running,
						// the field stays null and no refresh is made.
						mMineFragment.httpRequestUserCenterData();
					}
					break;
				}
			}
		});

		// 默认进入商城碎片
		mMainBottomBar.setItemPerformClick(MainBottomBar.BottomBarFragmentType.SHOP);
	}

	/**
	 * 内容摘要:注册网络监听的广播
	 */
	private void registerNetworkChangeReceiver() {
		// The receiver is created once and reused for later registrations.
		if (mConnectionChangeReceiver == null) {
			mConnectionChangeReceiver = new ConnectionChangeReceiver();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION is a sticky broadcast, so onReceive also fires right after
		// registration with the current state. That lets a missing city list be fetched at
		// startup.
		registerReceiver(mConnectionChangeReceiver, filter);
	}

	/**
	 * 内容摘要: 注销网络监听的广播
	 */
	private void unregisterNetworkChangeReceiver() {
		// The field is never cleared, so this check does not track whether the receiver is
		// currently registered.
		if (mConnectionChangeReceiver != null) {
			unregisterReceiver(mConnectionChangeReceiver);
		}
	}

	/**
	 * 监听网络状态变化的广播
	 * <p>
	 * 如果网络有效并且开启的城市信息为空，重新请求城市信息
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != connectivityManager) {
				// 网络状态
				NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 手机网络
				NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // 无线网络

				// Only a connected mobile or Wi-Fi network counts. Other network types never
				// trigger the request.
				if ((mobNetInfo != null && mobNetInfo.isConnected())
						|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
					// 如果已经开启城市信息为空，网络连接成功的时候，主动请求
					if (TApplication.getInstance().getOpenCityList() == null) {
						// The check is for null only. An empty list already fetched does not
						// trigger another request.
						httpRequestGetIndexCityDataTask();
					}
				}
			}
		}
	}

	/**
	 * 获取平台信息,主要是开启了的城市
	 */
	private void httpRequestGetIndexCityDataTask() {
		LoggerUtil.d(TAG, "httpRequestGetIndexCityDataTask");
		GetIndexCityDataTask getIndexCityDataTask = new GetIndexCityDataTask();
		getIndexCityDataTask.setBeanClass(IndexInfo.class);
		getIndexCityDataTask.setCallBack(new IHttpResponseHandler<IndexInfo>() {

			@Override
			public void onSuccess(int statusCode, IndexInfo indexInfo) {
				if (indexInfo != null) {
					// A null result or an error leaves the list null, so the next connectivity
					// broadcast tries again.
					TApplication.getInstance().setOpenCityList(indexInfo.getCitys());
				}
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
		getIndexCityDataTask.doGet(mContext);
	}

	/**
	 * 注册用户状态广播的监听事件
	 */
	private void registUserStatuChangeBroadCastReciver() {
		LoggerUtil.d(TAG, "registUserStatuChangeBroadCastReciver");
		mUserStatuChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intnet) {
				String action = intnet.getAction();
				// Logout clears the indicator. Login and car-info changes refetch user-center data
				// when a user is logged in, and otherwise also clear it.
				if ("user_logout_success".equalsIgnoreCase(action)) {
					mMainBottomBar.showMineRoundNotify(false);
				} else {
					if (TApplication.getInstance().isUserLogin()) {
						// 获得用户中心数据，影响到导航栏的显示
						httpRequestUserCenterData();

					} else {
						mMainBottomBar.showMineRoundNotify(false);
					}
				}
			}
		};

		// These three action names must match what senders broadcast through
		// LocalBroadcastManager.
		IntentFilter filter = new IntentFilter("user_login_success");
		filter.addAction("user_logout_success");
		filter.addAction("user_car_info_change");
		// 使用LocalBroadcastManager进行广播注册
		LocalBroadcastManager.getInstance(this).registerReceiver(mUserStatuChangeReceiver, filter);
	}

	/**
	 * 注销用户信息广播
	 */
	private void unRegisterUserStatuChangeBroadCastReciver() {
		LoggerUtil.d(TAG, "unRegisterUserStatuChangeBroadCastReciver");
		if (mUserStatuChangeReceiver != null) {
			// LocalBroadcastManager.getInstance keeps one instance per application context.
			// Registering with this and unregistering with mContext therefore reach the same
			// manager.
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserStatuChangeReceiver);
		}
	}

	/**
	 * 请求用户中心的数据，影响到导航栏的显示
	 */
	private void httpRequestUserCenterData() {
		GetUserCenterDataTask getUserCenterDataTask = new GetUserCenterDataTask();
		getUserCenterDataTask.setBeanClass(UserCenterData.class);
		getUserCenterDataTask.setCallBack(new IHttpResponseHandler<UserCenterData>() {

			@Override
			public void onSuccess(int statusCode, UserCenterData result) {
				// Statuses 1 and 2 and every other status all clear the indicator, so this
				// response never turns it on.
				switch (result.getStatus()) {
				case 1:
				case 2:
					mMainBottomBar.showMineRoundNotify(false);

					break;
				default:
					mMainBottomBar.showMineRoundNotify(false);
					break;
				}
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
		getUserCenterDataTask.doGet(mContext);
	}
}
