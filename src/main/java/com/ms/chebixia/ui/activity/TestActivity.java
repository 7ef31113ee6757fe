/*
 * Test screen that shows a ShopMapView from acitivity_test with the action bar visible. It creates
 * the map from the saved state and forwards onResume to the view's onResum.
 */
package com.ms.chebixia.ui.activity;

import android.os.Bundle;

import com.framework.app.component.activity.BaseActivity;
import com.ms.chebixia.R;
import com.ms.chebixia.view.widget.ShopMapView;

/**
 * 地图测试页面
 */
public class TestActivity extends BaseActivity {

	private ShopMapView mShopMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_test);
		mShopMapView = (ShopMapView) findViewById(R.id.view_map);
		mShopMapView.createMap(savedInstanceState);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mShopMapView.onResum();
	}

}
