/*
 * Shows the user center: avatar, promo code, points, a login button, and entries for wallet,
 * favourites, messages and settings. All display goes through refreshViews, which reads the login
 * state, user info and cached UserCenterData from TApplication. httpRequestUserCenterData fetches
 * fresh data, stores it in TApplication, then calls refreshViews. A local receiver, registered in
 * onCreate and removed in onDestroy, reacts to login, logout and user-info broadcasts, while the
 * host activity starts the first request itself.
 */
package com.ms.chebixia.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.user.UserCenterData;
import com.ms.chebixia.http.entity.user.UserInfo;
import com.ms.chebixia.http.task.user.GetUserCenterDataTask;
import com.ms.chebixia.ui.activity.user.CollectActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.ui.activity.user.MessageActivity;
import com.ms.chebixia.ui.activity.user.MyCouponActivity;
import com.ms.chebixia.ui.activity.user.SettingActivity;
import com.ms.chebixia.view.component.UserCenterBarItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心（“我的”）：头像、优惠码、积分，我的钱包、我的收藏、消息和设置的入口。
 * 没有登录时显示登录按钮。用户登录、退出和信息变化的广播到来时刷新。
 */
public class MineFragment extends BaseFragment {

	private ImageView mIvAvatar;
	private TextView mTvName;
	private TextView mTvIntegral;
	private Button mBtnLogin;

	private UserCenterBarItem mWalletView;
	private UserCenterBarItem mCollectView;
	private UserCenterBarItem mMessageView;
	private UserCenterBarItem mSettingView;

	/**
	 * Lives from onCreate to onDestroy, which spans more than the view's lifetime; refreshViews
	 * therefore checks for a view first.
	 */
	private BroadcastReceiver mUserStatuChangeReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate");
		// Registered before the view exists, so a broadcast can arrive while getView() is still
		// null.
		registUserStatuChangeBroadCastReciver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LoggerUtil.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 先显示已有的数据，请求由宿主在切换到本页时发起
		refreshViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mUserStatuChangeReceiver != null) {
			// Unregisters through the same LocalBroadcastManager that was used to register.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUserStatuChangeReceiver);
		}
	}

	private void initViews(View view) {
		mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
		mTvName = (TextView) view.findViewById(R.id.tv_name);
		mTvIntegral = (TextView) view.findViewById(R.id.tv_integral);
		mBtnLogin = (Button) view.findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login button opens the login screen directly, without checking the login
				// state.
				ActivityUtil.next(getActivity(), LoginActivity.class);
			}
		});

		mWalletView = (UserCenterBarItem) view.findViewById(R.id.view_wallet);
		mWalletView.setIconAndName(R.drawable.ic_blank_coupon, getString(R.string.txt_title_my_wallet));
		mWalletView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextNeedLogin(MyCouponActivity.class);
			}
		});

		mCollectView = (UserCenterBarItem) view.findViewById(R.id.view_collect);
		mCollectView.setIconAndName(R.drawable.icon_fav, getString(R.string.txt_title_collect));
		mCollectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextNeedLogin(CollectActivity.class);
			}
		});

		mMessageView = (UserCenterBarItem) view.findViewById(R.id.view_message);
		mMessageView.setIconAndName(R.drawable.ic_blank_message, getString(R.string.txt_title_message));
		mMessageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextNeedLogin(MessageActivity.class);
			}
		});

		mSettingView = (UserCenterBarItem) view.findViewById(R.id.view_setting);
		// Settings opens without a login check, unlike the three entries above.
		mSettingView.setIconAndName(R.drawable.setting_icon_about, getString(R.string.txt_setting_seting));
		mSettingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.next(getActivity(), SettingActivity.class);
			}
		});
	}

	/**
	 * 已登录时打开界面，没有登录时打开登录界面
	 */
	private void nextNeedLogin(Class<?> nextActivity) {
		// The login state is read at tap time, not when the view was built.
		if (TApplication.getInstance().isUserLogin()) {
			ActivityUtil.next(getActivity(), nextActivity);
		} else {
			ActivityUtil.next(getActivity(), LoginActivity.class);
		}
	}

	/**
	 * 按当前的登录用户和用户中心数据显示；视图还没有创建时不做任何事
	 */
	private void refreshViews() {
		// Protects calls from the receiver and the request callback that arrive before
		// onCreateView or after the view is gone.
		if (getView() == null) {
			return;
		}
		TApplication app = TApplication.getInstance();
		// Logged out: default avatar, "not logged in" text, login button shown, points hidden and
		// both right-side texts cleared.
		if (!app.isUserLogin()) {
			mIvAvatar.setImageResource(R.drawable.avatar_defalut);
			mTvName.setText("未登录");
			mTvIntegral.setVisibility(View.GONE);
			mBtnLogin.setVisibility(View.VISIBLE);
			mCollectView.setRightText("");
			mMessageView.setRightText("");
			return;
		}

		UserInfo userInfo = app.getUserInfo();
		// Loads the avatar from the user's picture URL, using round display options built with the
		// default avatar resource.
		ImageLoader.getInstance().displayImage(userInfo.getPicUrl(), mIvAvatar,
				ImageLoaderUtil.getRoundDisplayImageOptions(R.drawable.avatar_defalut));
		// A null promo code shows as an empty string after the label.
		mTvName.setText("我的优惠码：" + (userInfo.getCode() == null ? "" : userInfo.getCode()));
		mBtnLogin.setVisibility(View.GONE);

		UserCenterData data = app.getUserCenterData();
		// The data stays null until a request has succeeded. With data, the points, the favourite
		// count and the message text are shown; without it, points are hidden and the right-side
		// texts cleared.
		if (data != null) {
			mTvIntegral.setText("积分：" + data.getIntegral());
			mTvIntegral.setVisibility(View.VISIBLE);
			mCollectView.setRightText(String.valueOf(data.getUserCollection()));
			// The new-message text appears only when isRead equals HAVE_UNREAD_MESSAGE.
			mMessageView.setRightText(data.getIsRead() == UserCenterData.HAVE_UNREAD_MESSAGE ? "有新消息" : "");
		} else {
			mTvIntegral.setVisibility(View.GONE);
			mCollectView.setRightText("");
			mMessageView.setRightText("");
		}
	}

	/**
	 * 请求用户中心数据并刷新；没有登录时只刷新为未登录的样子
	 */
	public void httpRequestUserCenterData() {
		LoggerUtil.d(TAG, "httpRequestUserCenterData");
		// A logged-out user triggers no request; the view is only reset.
		if (!TApplication.getInstance().isUserLogin()) {
			refreshViews();
			return;
		}
		GetUserCenterDataTask task = new GetUserCenterDataTask();
		task.setBeanClass(UserCenterData.class);
		task.setCallBack(new IHttpResponseHandler<UserCenterData>() {

			@Override
			public void onSuccess(int statusCode, UserCenterData result) {
				LoggerUtil.d(TAG, "GetUserCenterDataTask onSuccess result = " + result);
				// Cached in TApplication before refreshing, because refreshViews reads the data
				// from there rather than from the result.
				TApplication.getInstance().setUserCenterData(result);
				refreshViews();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
				// Errors are only logged; the screen keeps whatever it showed before.
				LoggerUtil.d(TAG, "GetUserCenterDataTask onError error = " + error);
			}
		});
		task.doGet(getActivity());
	}

	private void registUserStatuChangeBroadCastReciver() {
		mUserStatuChangeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				LoggerUtil.d(TAG, "onReceive action = " + intent.getAction());
				// 退出登录时用户数据已清空，只刷新；登录和信息变化时重新请求
				if ("user_logout_success".equalsIgnoreCase(intent.getAction())) {
					refreshViews();
				} else {
					httpRequestUserCenterData();
				}
			}
		};
		// One receiver handles all three actions, and the action is compared ignoring case.
		IntentFilter filter = new IntentFilter("user_login_success");
		filter.addAction("user_logout_success");
		filter.addAction("user_info_change");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUserStatuChangeReceiver, filter);
	}

}
