/*
 * Shows the current roadside-assistance request on a map and lets the user cancel it. onCreate
 * reads the ServiceData extra, builds the action bar, then sets up the map and asks the server for
 * the request status. The first status entry is kept in mResult, which the cancel button needs for
 * its id. As a LocationSource, the activity gets activate from the map once the location layer is
 * enabled. It then starts location updates, forwards each fix to the map and stores the
 * coordinates for camera moves. The map view's lifecycle is forwarded in onResume, onPause and
 * onDestroy, and updates stop in deactivate.
 */
package com.ms.chebixia.ui.activity.service;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.JiuyuanEntity;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.task.service.CancelJiuyuanTask;
import com.ms.chebixia.http.task.service.GetJiuyuanStatusTask;
import com.ms.chebixia.view.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

public class JIuyuanDetailActiivty extends BaseActivity implements
        LocationSource, AMapLocationListener {

    public static final String FLAG_SHOP_DETAIL = "shop_deteal";
    public static final String EXTRA_JIUYUAN_DATA = "extra_jiuyuan_data";
    private MapView mMapView;
    private AMap mAMap;
    private OnLocationChangedListener mOnLocationChangedListener;
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Last fix received in onLocationChanged. Camera moves in initViews and moveToMyLoction read
     * these values.
     */
    private double mLon;
    private double mLat;
    private TextView mTxtEnterpriseName;
    private TextView mTxtStatus;
    private ImageView mImgZoomIn;
    private ImageView mImgZoomOut;
    private ImageView mImgMyLoction;
    private LinearLayout mLLInfo;
    private ServiceData mServiceData;
    /**
     * Null until the status request returns at least one entry. Cancelling is a no-op while it is
     * null.
     */
    private JiuyuanEntity mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiuyuan);
        getIntentExtras();
        initActionBar();
        initViews(savedInstanceState);

    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(mContext);
        commonActionBar.setActionBarTitle("救援详情");
        commonActionBar
                .setActionBarTitleOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        JIuyuanDetailActiivty.this.finish();
                    }
                });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map);
        mTxtEnterpriseName = (TextView) findViewById(R.id.txt_enterprise_name);
        mTxtStatus = (TextView) findViewById(R.id.txt_status);
        findViewById(R.id.btn_cancel_jiuyuan).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        httpRequestCancelJiuyuanOrder();
                    }
                });
        // The MapView must get onCreate with the saved state before getMap is used. Its other
        // lifecycle calls are forwarded further down.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mAMap.setLocationSource(this);
        LatLng latLngzoom = new LatLng(mLat, mLon);
        mAMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(latLngzoom, 14.95f));

        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng lat) {

            }
        });
        // These settings run after the earlier enable call, so the built-in location button ends
        // up hidden.
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // Returning true consumes the tap, so the map's default marker handling does not run.
            // Only the info panel is shown.
            @Override
            public boolean onMarkerClick(Marker marker) {
                mLLInfo.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // Enabling the location layer makes the map call activate, which starts the location
        // updates.
        addMyLocationOnMap();
        httpRequestGetJiuyuanStatus();

    }

    protected void httpRequestCancelJiuyuanOrder() {
        // 救援状态尚未加载时无可取消的订单
        if (mResult == null) {
            return;
        }
        CancelJiuyuanTask task = new CancelJiuyuanTask(mResult.getId());
        task.setCallBack(new IHttpResponseHandler<Object>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {
                ToastUtil.showMessage(mContext, error);
            }

            @Override
            public void onSuccess(int statusCode, Object result) {
                // After a successful cancel the screen closes, because there is no longer a
                // request to show.
                ToastUtil.showMessage(mContext, "取消成功");
                finish();
            }
        });
        task.doGet(mContext);
    }

    private void httpRequestGetJiuyuanStatus() {
        GetJiuyuanStatusTask task = new GetJiuyuanStatusTask();
        // TYPE_LIST makes the response parse as a list of JiuyuanEntity rather than a single
        // object.
        task.setBeanClass(JiuyuanEntity.class, BaseHttpTask.TYPE_LIST);
        task.setCallBack(new IHttpResponseHandler<List<JiuyuanEntity>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {
                ToastUtil.showMessage(mContext, error);
            }

            @Override
            public void onSuccess(int statusCode, List<JiuyuanEntity> result) {
                // Only the first entry is used. A null or empty list leaves the labels and mResult
                // unchanged. Status 0 shows "等待商家接单", and any other value, for example 1, shows
                // "已接单".
                if (result != null && result.size() > 0) {
                    mResult = result.get(0);
                    mTxtEnterpriseName.setText(result.get(0).getName());
                    if (result.get(0).getStatus() != 0) {
                        mTxtStatus.setText("已接单");
                    } else {
                        mTxtStatus.setText("等待商家接单");
                    }
                }

            }
        });
        task.doGet(mContext);
    }

    /**
     * 在地图中添加MyLocationStyle
     */
    private void addMyLocationOnMap() {
        /* 描述定位蓝点 */
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon_location)); // 替换定位所用图标
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setLocationSource(this); // 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
    }

    private void getIntentExtras() {
        mServiceData = (ServiceData) getIntent()
                .getSerializableExtra(EXTRA_JIUYUAN_DATA);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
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
        // Stops location updates while the screen is not visible.
        deactivate();
    }

    /**
     * 添加店铺marker
     */
    private void addMarkersToMap(EnterpriseData data) {
        LatLng latlng = new LatLng(data.getLatitude(), data.getLongitude());
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon_normal_te));
        // The marker is centred on the point and uses a one-frame icon list with a 50 ms period.
        // The EnterpriseData is attached as the marker's object.
        Marker mMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f).position(latlng).snippet("0")
                .title(data.getName()).icons(giflist).draggable(false)
                .period(50));
        mMarker.setObject(data);

    }

    /**
     * 移动到我的位置
     */
    public void moveToMyLoction() {
        // Centres on the last stored fix at the same zoom that initViews uses.
        LatLng latLngzoom = new LatLng(mLat, mLon);
        mAMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(latLngzoom, 14.95f));
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        LoggerUtil.i(TAG, "activate");
        mOnLocationChangedListener = listener;
        // Only the first activate creates and registers the location manager. Later calls only
        // replace the listener, so updates are never registered twice.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
            // 网络定位，每5分钟或移动10米更新一次
            mAMapLocationManager.requestLocationUpdates(
                    "lbs", 5 * 60 * 1000, 10,
                    this);
        }
    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        // Clearing the manager lets the next activate build a fresh one, and it makes a second
        // deactivate call, as in onDestroy after onPause, do nothing to the manager.
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A failed fix comes with no location: nothing to forward or keep.
        if (location == null) {
            return;
        }
        LoggerUtil.i(TAG, "onLocationChanged  " + location.getCity());
        // Forwarding the fix lets the map move its location marker.
        if (mOnLocationChangedListener != null && location != null) {
            mOnLocationChangedListener.onLocationChanged(location);
        }
        mLat = location.getLatitude();
        mLon = location.getLongitude();
        // The fix is also shared app-wide through the TApplication instance.
        TApplication.getInstance().setmLatitude(mLat);
        TApplication.getInstance().setmLongitude(mLon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        deactivate();
    }

}
