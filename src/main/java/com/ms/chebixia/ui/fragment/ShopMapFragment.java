/*
 * Plots a list of services on an AMap 2D map with one marker per enterprise, and shows the tapped
 * enterprise and its services in a panel below the map. Data arrives through setData, which may
 * come before or after the view exists: the list is stored in mServiceList and drawn by
 * showMarkers, either at once or from onCreateView. Tapping a marker calls selectShop, which fills
 * the panel and sets mSelectedShop, and tapping the map hides the panel. The MapView gets the
 * fragment's lifecycle calls forwarded by the overrides. mAMap is nulled in onDestroyView, so
 * setData stops drawing until a new view exists.
 */
package com.ms.chebixia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.shop.MapActivity;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.view.adapter.MapShopAdapter;
import com.ms.chebixia.view.widget.ShopItemView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>
 * "地图找服务"界面：列表中的服务按商家标在地图上，点击商家标记后在下方显示商家和它的服务
 * </code>
 */
public class ShopMapFragment extends BaseFragment {

	/** 地图的缩放级别 */
	private static final float MAP_ZOOM = 13f;

	/** 标记范围与地图边缘的距离（像素） */
	private static final int MAP_PADDING = 60;

	/** 服务类型 */
	private int mType;

	/** 列表界面传来的服务 */
	private List<ServiceData> mServiceList;

	/** 选中商家的一个服务，带有商家的名称、地址和位置 */
	private ServiceData mSelectedShop;

	private MapView mMapView;
	private AMap mAMap;

	private View mShopPanel;
	private ShopItemView mShopItemView;
	private ListView mLvServices;
	private MapShopAdapter mMapShopAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_shop_map, container, false);
		mMapView = (MapView) rootView.findViewById(R.id.map_view);
		// The map view must get onCreate with the saved state before getMap is used; the remaining
		// lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and
		// onDestroyView.
		mMapView.onCreate(savedInstanceState);
		mAMap = mMapView.getMap();
		mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Markers are only added in showMarkers, each with the first ServiceData of its
				// enterprise set as its object, so this cast sees a ServiceData.
				selectShop((ServiceData) marker.getObject());
				return false;
			}
		});
		mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				// This only hides the panel; mSelectedShop keeps the last choice, so
				// startNavigation still uses it afterwards.
				mShopPanel.setVisibility(View.GONE);
			}
		});

		mShopPanel = rootView.findViewById(R.id.ll_shop_panel);
		mShopItemView = (ShopItemView) rootView.findViewById(R.id.shop_item_view);
		mShopItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mSelectedShop is null before any marker is tapped and again after each redraw of
				// the markers.
				if (mSelectedShop != null) {
					Bundle bundle = new Bundle();
					bundle.putLong("enterprise_id", mSelectedShop.getEnterpriseId());
					ActivityUtil.next(getActivity(), ShopDetailActivity.class, bundle);
				}
			}
		});
		mLvServices = (ListView) rootView.findViewById(R.id.lv_shop_services);
		mMapShopAdapter = new MapShopAdapter(getActivity());
		mLvServices.setAdapter(mMapShopAdapter);
		mLvServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items come from the panel's adapter, which holds only the services of the
				// selected enterprise.
				ServiceData serviceData = (ServiceData) parent.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putLong("service_id", serviceData.getId());
				bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
				ActivityUtil.next(getActivity(), ServiceDetailActivity.class, bundle);
			}
		});

		// Draws any list that setData stored before the map existed; with no list it just clears
		// the map and may centre on the user.
		showMarkers();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mMapView is still null if no view has been created yet.
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMapView.onDestroy();
		// Nulled so that a setData call arriving after the view is gone only stores the list and
		// does not draw.
		mAMap = null;
	}

	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * 显示这些服务；地图还没创建时，创建后再标出
	 */
	public void setData(List<ServiceData> serviceList) {
		LoggerUtil.d(TAG, "setData type = " + mType + " serviceList = " + serviceList);
		// The list is kept even when the map does not exist yet, so onCreateView can draw it
		// later.
		this.mServiceList = serviceList;
		if (mAMap != null) {
			showMarkers();
		}
	}

	/**
	 * 在地图界面（MapActivity）中显示选中商家的位置
	 */
	public void startNavigation() {
		// mSelectedShop is set by a marker tap and reset by each call to showMarkers.
		if (mSelectedShop == null) {
			showToastMsg("请先在地图上选择商家");
			return;
		}
		Bundle bundle = new Bundle();
		// The extra carries an EnterpriseData built from the enterprise fields copied onto the
		// selected service.
		bundle.putSerializable(MapActivity.EXTRA_SHOP_DETAIL, shopData(mSelectedShop));
		ActivityUtil.next(getActivity(), MapActivity.class, bundle);
	}

	/**
	 * 每个商家一个标记，标记上带商家的第一个服务；地图移到能看到所有商家和我的位置的范围，
	 * 只有一个点时以它为中心
	 */
	private void showMarkers() {
		// Old markers, the selection and the panel all refer to the previous list, so all three
		// are reset before drawing.
		mAMap.clear();
		mSelectedShop = null;
		mShopPanel.setVisibility(View.GONE);

		// LinkedHashMap keeps list order and the first service seen for each enterprise id; later
		// services of the same enterprise are skipped.
		Map<Long, ServiceData> shops = new LinkedHashMap<Long, ServiceData>();
		if (mServiceList != null) {
			for (ServiceData serviceData : mServiceList) {
				if (!shops.containsKey(serviceData.getEnterpriseId())) {
					shops.put(serviceData.getEnterpriseId(), serviceData);
				}
			}
		}
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		LatLng center = null;
		for (ServiceData shop : shops.values()) {
			LatLng latLng = new LatLng(shop.getLat(), shop.getLon());
			Marker marker = mAMap.addMarker(new MarkerOptions().position(latLng)
					.title(shop.getEnterpriseName()).snippet(shop.getEnterpriseAddress())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_normal_te)));
			marker.setObject(shop);
			bounds.include(latLng);
			// center ends up as the last marker's position, but it is only used when that marker
			// is the only point.
			center = latLng;
		}
		double myLat = TApplication.getInstance().getmLatitude();
		double myLon = TApplication.getInstance().getmLongitude();
		// A position of exactly (0, 0) is taken to mean the user's location is not known.
		boolean located = myLat != 0 || myLon != 0;
		if (located) {
			center = new LatLng(myLat, myLon);
			bounds.include(center);
		}
		// Two shops, or one shop plus a known location, give two or more points, and the camera
		// fits the bounds with 60 px padding. One shop alone, or no shops with a known location,
		// centres at zoom 13. No shops and no location leave the camera where it is.
		if (shops.size() + (located ? 1 : 0) > 1) {
			mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), MAP_PADDING));
		} else if (center != null) {
			mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, MAP_ZOOM));
		}
	}

	/**
	 * 在下方显示商家和它在列表中的服务
	 */
	private void selectShop(ServiceData shop) {
		mSelectedShop = shop;

		mShopItemView.setShopData(shopData(shop));

		List<ServiceData> services = new ArrayList<ServiceData>();
		// Scans the whole list so the panel shows every service of this enterprise, not only the
		// one attached to the marker.
		for (ServiceData serviceData : mServiceList) {
			if (serviceData.getEnterpriseId() == shop.getEnterpriseId()) {
				services.add(serviceData);
			}
		}
		mMapShopAdapter.setList(services);
		mShopPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * 服务所属的商家：名称、地址、电话和位置
	 */
	private EnterpriseData shopData(ServiceData shop) {
		// The enterprise is rebuilt from fields copied on the service: id, name, address,
		// telephone and position.
		EnterpriseData enterpriseData = new EnterpriseData();
		enterpriseData.setId(shop.getEnterpriseId());
		enterpriseData.setName(shop.getEnterpriseName());
		enterpriseData.setAddress(shop.getEnterpriseAddress());
		enterpriseData.setTel(shop.getEnterpriseTel());
		enterpriseData.setLatitude(shop.getLat());
		enterpriseData.setLongitude(shop.getLon());
		return enterpriseData;
	}
}
