/*
 * Shows one shop's position on a map, with its name, address and distance below. onCreate reads
 * the shop data, sets up the action bar and the MapView, and marks the shop. The activity's
 * resume, pause, save and destroy calls are each forwarded to the MapView, which the AMap map view
 * requires.
 */
package com.ms.chebixia.ui.activity.shop;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.view.widget.CommonActionBar;
import com.ms.chebixia.view.widget.ShopItemView;

/**
 * 在地图上显示一个商家的位置，下方为商家名称、地址和距离
 */
public class MapActivity extends BaseActivity {

	/** 商家信息(EnterpriseData)，用到名称、地址和经纬度 */
	public static final String EXTRA_SHOP_DETAIL = "shop_deteal";

	private MapView mMapView;
	private AMap mAMap;
	private ShopItemView mShopItemView;

	private EnterpriseData mEnterpriseData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mEnterpriseData = (EnterpriseData) getIntent().getSerializableExtra(EXTRA_SHOP_DETAIL);
		initActionBar();
		mMapView = (MapView) findViewById(R.id.map_view);
		// Receives the same bundle that onSaveInstanceState fills below, so the map can restore
		// itself; getMap is read only after this call.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		mShopItemView = (ShopItemView) findViewById(R.id.shop_item_view);
		showShop();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle("商家位置");
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}

	/**
	 * 标出商家并移到商家位置
	 */
	private void showShop() {
		LoggerUtil.d(TAG, "showShop EnterpriseData = " + mEnterpriseData);
		if (mEnterpriseData == null) {
			mShopItemView.setVisibility(View.GONE);
			// Without shop data the info panel is hidden, and the map stays at its default view
			// with no marker.
			return;
		}
		mShopItemView.setShopData(mEnterpriseData);
		// LatLng takes latitude first; the marker's title and snippet carry the shop name and
		// address.
		LatLng latLng = new LatLng(mEnterpriseData.getLatitude(), mEnterpriseData.getLongitude());
		mAMap.addMarker(new MarkerOptions().position(latLng).title(mEnterpriseData.getName())
				.snippet(mEnterpriseData.getAddress())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_normal_te)));
		// Moves the camera straight to the shop at zoom level 15, without animation.
		mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map write its own state into the bundle that onCreate later passes back.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
