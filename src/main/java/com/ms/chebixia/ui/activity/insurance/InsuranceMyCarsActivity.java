/*
 * Entry point for car insurance: lists the user's cars and routes a tapped car by its insurance
 * step. The list comes from a plain MyCarsListLoader. It is fetched in onCreate and again on the
 * local broadcasts "user_car_info_change" and "insurance_waitting_offer". Adding a car opens
 * AddCarActivity without requesting a result, so this list picks up changes only through those
 * broadcasts. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ms.chebixia.ui.activity.insurance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.ui.activity.car.AddCarActivity;
import com.ms.chebixia.ui.activity.car.MyCarsListLoader;
import com.ms.chebixia.view.adpaterview.InsuranceMyCarListAdapterView;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 车险入口：选择要投保的车辆。投保进行中的车辆进入报价页，其余进入选择险种页。
 */
public class InsuranceMyCarsActivity extends UserLogOutFinishActivity {

	private DataLoadingView mDataLoadingView;
	private CommonBaseAdapter<CarInfo> mAdapter;
	private MyCarsListLoader mMyCarsListLoader;
	private BroadcastReceiver mReceiver;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_my_cars);
		initActionBar();
		// initViews creates the loader that both the receiver and the first request below use, so
		// it must run first.
		initViews();
		registBroadCastReciver();
		mMyCarsListLoader.httpRequestGetMyCarsTask(mContext);
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_title_insurance);
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		ListView listView = (ListView) findViewById(R.id.lv_my_cars);
		// tv_empty is shown while the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.tv_empty));
		mAdapter = new CommonBaseAdapter<CarInfo>(mContext) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = new InsuranceMyCarListAdapterView(mContext);
				}
				((InsuranceMyCarListAdapterView) convertView).refreshViews(getItem(position));
				return convertView;
			}
		};
		listView.setAdapter(mAdapter);
		// Unlike in MyCarsActivity, the loader has no overrides here. A broadcast refresh
		// therefore covers the list with the loading view, and its errors appear on that view
		// rather than as a toast.
		mMyCarsListLoader = new MyCarsListLoader(mDataLoadingView, mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds CarInfo items, so the cast matches the loaded list.
				itemCarOnClick((CarInfo) parent.getAdapter().getItem(position));
			}
		});
	}

	/**
	 * step 在 1 到 5 之间表示已询价、投保进行中(6 为已完成)
	 */
	private void itemCarOnClick(CarInfo carInfo) {
		LoggerUtil.d(TAG, "itemCarOnClick carInfo = " + carInfo);
		Bundle bundle = new Bundle();
		// Both targets receive the car in the same bundle, under the key defined by
		// InsuranceChoiceActivity.
		bundle.putSerializable(InsuranceChoiceActivity.EXTRA_CAR_INFO, carInfo);
		// Steps 0, 6 or below 0 go to the choice page, and any other positive step goes to the
		// offer page. For example, step 3 opens the offer page and step 6 opens the choice page.
		// By this condition, steps above 6 also open the offer page.
		if (carInfo.getStep() > 0 && carInfo.getStep() != 6) {
			ActivityUtil.next(this, InsuranceOfferActivity.class, bundle);
		} else {
			ActivityUtil.next(this, InsuranceChoiceActivity.class, bundle);
		}
	}

	/**
	 * 添加车辆、询价提交后重新获取列表
	 */
	private void registBroadCastReciver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mMyCarsListLoader.httpRequestGetMyCarsTask(mContext);
			}
		};
		IntentFilter filter = new IntentFilter("user_car_info_change");
		// One receiver listens for both actions, and either one triggers a full reload.
		filter.addAction("insurance_waitting_offer");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before super.onDestroy, so no broadcast can trigger a reload
		// from that point on.
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 添加车辆
	 */
	public void onBtnAddCarClick(View v) {
		// Started without a request code, so nothing comes back through onActivityResult.
		ActivityUtil.next(this, AddCarActivity.class);
	}
}
