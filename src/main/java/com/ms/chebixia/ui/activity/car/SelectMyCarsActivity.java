/*
 * Lets the user pick one of their cars and returns it to the caller. The list is loaded once in
 * onCreate through a plain MyCarsListLoader. No broadcast receiver is registered, so the list does
 * not refresh while the screen is open. Tapping a row sets RESULT_OK with the chosen CarInfo under
 * "car_info" and closes the screen.
 */
package com.ms.chebixia.ui.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.view.adpaterview.SelectMyCarListAdapterView;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 选择车辆：点击一辆车后以 RESULT_OK 返回，车辆(CarInfo)在 car_info 中
 */
public class SelectMyCarsActivity extends BaseActivity {

	private ListView mListView;
	private DataLoadingView mDataLoadingView;
	private CommonBaseAdapter<CarInfo> mAdapter;
	private MyCarsListLoader mMyCarsListLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_my_cars);
		initActionBar();
		initViews();
		// Needs the loader that initViews creates, so it must follow initViews.
		mMyCarsListLoader.httpRequestGetMyCarsTask(mContext);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("选择车辆");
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
		mAdapter = new CommonBaseAdapter<CarInfo>(mContext) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = new SelectMyCarListAdapterView(mContext);
				}
				((SelectMyCarListAdapterView) convertView).refreshViews(getItem(position));
				return convertView;
			}
		};
		mListView.setAdapter(mAdapter);
		// The loader has no overrides, so every fetch shows the loading view and a failure
		// replaces the list area with the error.
		mMyCarsListLoader = new MyCarsListLoader(mDataLoadingView, mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The ListView has no header views, so position indexes the adapter directly. For
				// example, tapping the third row sends item 2.
				intent.putExtra("car_info", mAdapter.getItem(position));
				// The result is set before finish so the caller receives it in onActivityResult.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
