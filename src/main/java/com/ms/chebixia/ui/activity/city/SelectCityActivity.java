/*
 * Lists the cities that are open for service. Tapping one stores it as the current city, sends a
 * "location_change" broadcast through BroadCastUtil and closes the screen. The city list is read
 * from TApplication once, when the screen is created, with no network request, so later changes to
 * that list are not shown until the screen opens again.
 */
package com.ms.chebixia.ui.activity.city;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.view.adpaterview.SelectCityListAdapterView;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 切换城市：列出已开通的城市，选中后设为当前城市，发送"location_change"广播并关闭界面
 */
public class SelectCityActivity extends BaseActivity {

	private ListView mLvCity;
	private CityListAdapter mCityListAdapter;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		initActionBar();
		initViews();
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("选择城市");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		mLvCity = (ListView) findViewById(R.id.lv_city);
		mCityListAdapter = new CityListAdapter(mContext);
		// Takes the open-city list from TApplication when the screen is built. The adapter shows
		// exactly what it returns.
		mCityListAdapter.setList(TApplication.getInstance().getOpenCityList());
		mLvCity.setAdapter(mCityListAdapter);
		mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's items are Strings, so the cast matches what setList supplied.
				String city = (String) parent.getAdapter().getItem(position);
				LoggerUtil.d(TAG, "onItemClick city = " + city);
				// The new city is stored before the broadcast goes out, so receivers that read it
				// from TApplication see the new value.
				TApplication.getInstance().setCity(city);
				BroadCastUtil.sendBroadCast(mContext, "location_change");
				finish();
			}
		});
	}

	/**
	 * 已开通城市列表，当前城市后面打勾
	 */
	private static class CityListAdapter extends CommonBaseAdapter<String> {

		public CityListAdapter(Context context) {
			// The adapter is a static nested class, so it gets its context only through this
			// constructor and not from the activity.
			super(context);
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			// Only this adapter creates rows for this list, so a recycled conView is always a
			// SelectCityListAdapterView and the cast is valid.
			SelectCityListAdapterView itemView = null;
			if (conView == null) {
				itemView = new SelectCityListAdapterView(mContext);
			} else {
				itemView = (SelectCityListAdapterView) conView;
			}
			itemView.refreshView(getItem(position));
			return itemView;
		}
	}
}
