/*
 * Shows a shop's name, address and distance from the user, with a call button and a tap action
 * that opens the shop detail screen. It serves two callers: one overload fills it from
 * ServiceData, and the other fills it from EnterpriseData and also sets the title and an optional
 * discount line. Each overload stores its data object. Both click handlers check the stored
 * service data first and fall back to the enterprise data.
 */
package com.ms.chebixia.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.utils.AndroidUtil;
import com.ms.chebixia.utils.MapUtils;

/**
 * 服务项目店铺位置显示条目
 */
public class ServiceLocationBar extends RelativeLayout {
    private static final String TAG = ServiceLocationBar.class.getSimpleName();
    private TextView mTvBarTitle;
    private TextView mTvShopName;
    private TextView mTvShopAddress;
    private TextView mTvShopDistance;
    private ImageButton mIvPhone;
    private TextView mTvBarInfoMore;
    /**
     * Set only by the ServiceData overload; once set, it takes priority over mEnterpriseData in
     * both click handlers.
     */
    private ServiceData mServiceData;
    private EnterpriseData mEnterpriseData;

    public ServiceLocationBar(Context context) {
        super(context);
        initViews(context);
    }

    public ServiceLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServiceLocationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_service_location_bar, this);
        mTvBarTitle=(TextView)rootLayout.findViewById(R.id.tv_bar_title);
        mTvShopName = (TextView) rootLayout.findViewById(R.id.tv_shop_name);
        mTvShopAddress = (TextView) rootLayout.findViewById(R.id.tv_shop_address);
        mTvShopDistance = (TextView) rootLayout.findViewById(R.id.tv_shop_distance);
        mIvPhone = (ImageButton) rootLayout.findViewById(R.id.iv_phone);
        mIvPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPhoneOnClick();
            }
        });

        // The whole bar is clickable, while the phone button has its own listener and handles taps
        // on itself.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLocationBarOnClick();
            }
        });

        mTvBarInfoMore = (TextView) rootLayout.findViewById(R.id.tv_info_more);
    }

    /**
     * 服务项目界面 商户数据刷新
     */
    public void refreshViews(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
        // A null input keeps whatever was shown and stored before.
        if (serviceData != null) {
            mServiceData = serviceData;
            mTvShopName.setText(serviceData.getEnterpriseName());
            mTvShopAddress.setText(serviceData.getEnterpriseAddress());
            // The distance is measured between the shop's coordinates and the location held by
            // TApplication; MapUtils returns the text shown.
            String distance = MapUtils.getDistance(serviceData.getLat(), serviceData.getLon(), TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
            mTvShopDistance.setText(distance);
        }
    }

    /**
     * 商户列表界面 商户数据刷新
     */
    public void refreshViews(EnterpriseData enterpriseData) {
        LoggerUtil.d(TAG, "refreshViews enterpriseData = " + enterpriseData);
        if (enterpriseData != null) {
            mEnterpriseData = enterpriseData;
            // Only this overload changes the title, so the ServiceData path keeps the layout's
            // default title.
            mTvBarTitle.setText("门店");
            mTvShopName.setText(enterpriseData.getName());
            mTvShopAddress.setText(enterpriseData.getAddress());
            String distance = MapUtils.getDistance(enterpriseData.getLatitude(), enterpriseData.getLongitude(), TApplication.getInstance().getmLatitude(), TApplication.getInstance().getmLongitude());
            mTvShopDistance.setText(distance);
            String insuranceDiscount = enterpriseData.getInsuranceDiscount();
            // TextUtils.isEmpty treats both null and "" as empty, so the extra line is hidden in
            // either case.
            if (TextUtils.isEmpty(insuranceDiscount)) {
                mTvBarInfoMore.setVisibility(View.GONE);
            } else {
                mTvBarInfoMore.setVisibility(View.VISIBLE);
                mTvBarInfoMore.setText(insuranceDiscount);
            }
        }
    }

    /**
     * 拨打电话按钮监听
     */
    private void btnPhoneOnClick() {
        LoggerUtil.d(TAG, "btnPhoneOnClick");
        // If both overloads have been called on this bar, the service's enterprise phone wins over
        // the enterprise's own; with neither set, the tap does nothing. getContext() is cast to
        // Activity.
        if (mServiceData != null) {
            AndroidUtil.callPhone((Activity) getContext(), mServiceData.getEnterpriseTel());
        } else if (mEnterpriseData != null) {
            AndroidUtil.callPhone((Activity) getContext(), mEnterpriseData.getTel());
        }
    }

    /**
     * 点击条目
     */
    private void btnLocationBarOnClick() {
        LoggerUtil.d(TAG, "btnLocationBarOnClick");
        // Both branches send the same "enterprise_id" key: from service data it is the service's
        // enterprise id, and from enterprise data it is the enterprise's own id.
        if (mServiceData != null) {
            long enterpriseId = mServiceData.getEnterpriseId();
            Bundle bundle = new Bundle();
            bundle.putLong("enterprise_id", enterpriseId);
            ActivityUtil.next((Activity) getContext(), ShopDetailActivity.class, bundle);
        } else if (mEnterpriseData != null) {
            long enterpriseId = mEnterpriseData.getId();
            Bundle bundle = new Bundle();
            bundle.putLong("enterprise_id", enterpriseId);
            ActivityUtil.next((Activity) getContext(), ShopDetailActivity.class, bundle);
        }
    }
}
