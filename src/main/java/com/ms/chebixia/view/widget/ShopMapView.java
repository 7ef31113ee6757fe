/*
 * Inflates a layout holding an AMap 2D MapView and forwards lifecycle calls to it. The host must
 * call createMap with its saved state before calling onResum to resume the map. Only create and
 * resume are forwarded by this view.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.MapView;
import com.ms.chebixia.R;

/**
 * 包着高德2D地图的控件。所在界面须在onCreate里调用createMap，在onResume里调用onResum
 */
public class ShopMapView extends RelativeLayout {

	private MapView mMapView;

	public ShopMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ShopMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ShopMapView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.widget_shop_map_view, this);
		// The layout must contain a MapView with id map_view, or this cast fails.
		mMapView = (MapView) findViewById(R.id.map_view);
	}

	/**
	 * 创建地图
	 * 
	 * @param savedInstanceState 所在界面onCreate的参数
	 */
	public void createMap(Bundle savedInstanceState) {
		mMapView.onCreate(savedInstanceState);
	}

	public void onResum() {
		mMapView.onResume();
	}
}
