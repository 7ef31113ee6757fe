/*
 * Grid of service entries backed by one adapter created at construction. setList hands new data to
 * that adapter. Tapping a cell opens the service detail screen for that entry, using the context
 * captured at construction. That context is cast to Activity, so it must be one.
 */
package com.ms.chebixia.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.view.adapter.LimitedServiceListAdapter;

import java.util.List;

/**
 * 网格数据显示控件
 */
public class LimitedServiceGridView extends RelativeLayout {
	private final static String TAG = LimitedServiceGridView.class.getSimpleName();
	private GridView mGridView;
	private LimitedServiceListAdapter mLimitedServiceListAdapter;

	public LimitedServiceGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public LimitedServiceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public LimitedServiceGridView(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_limited_service_grid_view, this);
		mGridView = (GridView) findViewById(R.id.grid_view);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item at the tapped position is read from the grid's adapter and cast to
				// ServiceData, and a null item is ignored.
				ServiceData serviceData = (ServiceData) parent.getAdapter().getItem(position);
				if (serviceData != null) {
					Bundle bundle = new Bundle();
					// Both ids go into the bundle as longs, under "service_id" and
					// "enterprise_id".
					bundle.putLong("service_id", serviceData.getId());
					bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
					ActivityUtil.next((Activity) context, ServiceDetailActivity.class, bundle);
				}
			}
		});
		
		// The adapter is created once and kept in a field, so setList can feed it later without
		// setting a new adapter on the grid.
		mLimitedServiceListAdapter = new LimitedServiceListAdapter(context);
		mGridView.setAdapter(mLimitedServiceListAdapter);
	}

	public void setList(List<ServiceData> serviceDataList) {
		// 往gridview中添加数据
		LoggerUtil.d(TAG, "setServiceType serviceList = " + serviceDataList);
		// Delegates to the adapter, so the grid shows whatever the adapter holds after this call.
		mLimitedServiceListAdapter.setList(serviceDataList);
	}
}
