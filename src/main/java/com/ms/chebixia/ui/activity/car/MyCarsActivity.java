/*
 * Shows the user's cars in a list and lets them add a car. The rows come from a MyCarsListLoader,
 * which fetches once in onCreate and again whenever a local "user_car_info_change" broadcast
 * arrives. The loader is created inside initViews, so onCreate has to run initViews before it
 * registers the receiver or sends the first request. When the add-car screen returns RESULT_OK,
 * its result intent becomes this activity's own result unchanged. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.ms.chebixia.ui.activity.car;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.view.adpaterview.MyCarListAdapterView;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 我的车辆：车辆列表(可设为默认车辆)和添加车辆。
 * 添加成功后以 RESULT_OK 把添加界面的结果(car_info)原样交给调用者。
 */
public class MyCarsActivity extends BaseActivity {

	/**
	 * Passed to ActivityUtil.next when opening AddCarActivity and checked again in
	 * onActivityResult, so only that screen's result is forwarded.
	 */
	private static final int REQUEST_CODE_ADD_CAR = 101;

	private ListView mListView;
	private DataLoadingView mDataLoadingView;
	private CommonBaseAdapter<CarInfo> mAdapter;
	private MyCarsListLoader mMyCarsListLoader;
	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cars);
		initActionBar();
		initViews();
		registBroadCastReciver();
		// First fetch: the adapter is still empty here, so the overridden onStart shows the full
		// loading view.
		mMyCarsListLoader.httpRequestGetMyCarsTask(mContext);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("我的车辆");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);
		mListView = (ListView) findViewById(R.id.lv_my_cars);
		// The ListView shows tv_empty whenever the adapter reports zero rows.
		mListView.setEmptyView(findViewById(R.id.tv_empty));
		mAdapter = new CommonBaseAdapter<CarInfo>(mContext) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused and a MyCarListAdapterView is created only when none is
				// supplied, so the cast below always holds.
				if (convertView == null) {
					convertView = new MyCarListAdapterView(mContext);
				}
				((MyCarListAdapterView) convertView).refreshViews(getItem(position));
				return convertView;
			}
		};
		mListView.setAdapter(mAdapter);
		// 已有列表时刷新不盖住列表，失败只提示
		mMyCarsListLoader = new MyCarsListLoader(mDataLoadingView, mAdapter) {

			@Override
			public void onStart() {
				// The check uses the row count at callback time. On the first load the count is 0,
				// so the loading and failure views appear. On a broadcast refresh with, say, 3
				// cars already shown, the list stays visible and an error only produces a toast.
				if (mAdapter.getCount() == 0) {
					super.onStart();
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				if (mAdapter.getCount() == 0) {
					super.onError(statusCode, error);
				} else {
					showToastMsg(error);
				}
			}
		};
	}

	/** 设置默认车辆、添加车辆后重新获取列表 */
	private void registBroadCastReciver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Each broadcast starts a new request through the same loader, which replaces the
				// adapter's list when it succeeds.
				mMyCarsListLoader.httpRequestGetMyCarsTask(mContext);
			}
		};
		// Registered with LocalBroadcastManager, so only broadcasts sent in-process through it
		// with this action reach the receiver.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,
				new IntentFilter("user_car_info_change"));
	}

	/** 添加车辆 */
	public void onBtnAddCarClick(View v) {
		ActivityUtil.next((Activity) mContext, AddCarActivity.class, REQUEST_CODE_ADD_CAR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add or another request code leaves this activity's result untouched.
		if (requestCode == REQUEST_CODE_ADD_CAR && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mReceiver is null only if onCreate ended before registration, and unregistering needs
		// the same instance that was registered.
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
		}
	}
}
