/*
 * Fetches the current user's cars with GetMyCarsTask and serves as that task's callback. onStart
 * shows loading on the given DataLoadingView. onSuccess stores the result in TApplication, marks
 * loading done and gives the car list to the given adapter. onError shows the failure message.
 * Activities can subclass it and override onStart or onError to change how a refresh looks;
 * MyCarsActivity does this.
 */
package com.ms.chebixia.ui.activity.car;

import android.content.Context;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.car.MyCarsInfo;
import com.ms.chebixia.http.task.car.GetMyCarsTask;

/**
 * 车辆列表界面共用：获取我的车辆，存入TApplication并显示在列表里；加载中和失败显示在DataLoadingView上
 */
public class MyCarsListLoader implements IHttpResponseHandler<MyCarsInfo> {

	private static final String TAG = MyCarsListLoader.class.getSimpleName();

	private DataLoadingView mDataLoadingView;
	private CommonBaseAdapter<CarInfo> mAdapter;

	/**
	 * The view and adapter are used by every callback, so both must be non-null for the lifetime
	 * of the requests.
	 */
	public MyCarsListLoader(DataLoadingView dataLoadingView, CommonBaseAdapter<CarInfo> adapter) {
		mDataLoadingView = dataLoadingView;
		mAdapter = adapter;
	}

	public void httpRequestGetMyCarsTask(Context context) {
		LoggerUtil.d(TAG, "httpRequestGetMyCarsTask");
		GetMyCarsTask getMyCarsTask = new GetMyCarsTask();
		getMyCarsTask.setBeanClass(MyCarsInfo.class);
		// This instance is the callback, so every request it starts reports to the same view and
		// adapter.
		getMyCarsTask.setCallBack(this);
		getMyCarsTask.doGet(context);
	}

	@Override
	public void onSuccess(int statusCode, MyCarsInfo myCarsInfo) {
		LoggerUtil.d(TAG, "httpRequestGetMyCarsTask onSuccess myCarsInfo = " + myCarsInfo);
		// The result is stored app-wide before the list is updated, even when it is null.
		TApplication.getInstance().setMyCarsInfo(myCarsInfo);
		mDataLoadingView.showDataLoadSuccess();
		// A null response passes null to setList instead of keeping the old rows.
		mAdapter.setList(myCarsInfo == null ? null : myCarsInfo.getCarInfos());
	}

	@Override
	public void onStart() {
		mDataLoadingView.showDataLoading();
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onError(int statusCode, String error) {
		mDataLoadingView.showDataLoadFailed(error);
	}
}
