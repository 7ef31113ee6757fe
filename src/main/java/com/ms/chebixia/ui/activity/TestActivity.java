package com.ms.chebixia.ui.activity;

import android.os.Bundle;

import com.framework.app.component.activity.BaseActivity;
import com.ms.chebixia.R;
import com.ms.chebixia.view.widget.ShopMapView;

/**
 * 地图测试页面
 */
public class TestActivity extends BaseActivity {

	private ShopMapView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_test);
		view = (ShopMapView) findViewById(R.id.view_map);
		view.createMap(savedInstanceState);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResum();
	}

}
