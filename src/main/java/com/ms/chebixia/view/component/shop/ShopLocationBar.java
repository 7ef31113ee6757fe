/*
 * Shows a shop's address and offers two actions: tapping the address opens a map screen with the
 * shop data, and tapping the phone button calls the shop. Both listeners are attached once in
 * initViews and read the mEnterpriseDetail field. refreshViews sets that field, so each tap acts
 * on whatever detail was passed last.
 */
package com.ms.chebixia.view.component.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.ui.activity.shop.MapActivity;
import com.ms.chebixia.utils.AndroidUtil;

public class ShopLocationBar extends RelativeLayout {

    private final static String TAG = ShopLocationBar.class.getSimpleName();

    // View
    private TextView mTvAddress;
    private ImageButton mIvPhone;

    // Data
    private EnterpriseData mEnterpriseDetail;

    public ShopLocationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    public ShopLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public ShopLocationBar(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {

        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_shop_location_bar, this);

        mTvAddress = (TextView) rootLayout.findViewById(R.id.tv_address);
        mTvAddress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // No null check is made here, so a tap before any refreshViews call puts a null
                // detail in the bundle under "shop_deteal".
                Bundle bd = new Bundle();
                bd.putSerializable("shop_deteal", mEnterpriseDetail); // 传递商家信息
                // The view's context must be an Activity for this cast.
                ActivityUtil.next((Activity) getContext(), MapActivity.class, bd);
            }
        });

        mIvPhone = (ImageButton) rootLayout.findViewById(R.id.iv_phone);
        mIvPhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnPhoneOnClick();
            }
        });

    }

    /**
     * Does nothing until refreshViews has stored a non-null detail. The context must be an
     * Activity for the call to be placed.
     */
    private void btnPhoneOnClick() {

        LoggerUtil.d(TAG, "btnPhoneOnClick");

        if (mEnterpriseDetail != null) {
            AndroidUtil.callPhone((Activity) getContext(), mEnterpriseDetail.getTel());
        }

    }

    /**
     * The argument is stored even when null, which turns the phone button into a no-op. A null
     * argument leaves the address text unchanged.
     */
    public void refreshViews(EnterpriseData enterpriseDetail) {

        LoggerUtil.d(TAG, "refreshViews EnterpriseDetail = " + enterpriseDetail);

        mEnterpriseDetail = enterpriseDetail;

        if (enterpriseDetail != null) {
            mTvAddress.setText(enterpriseDetail.getAddress());
        }
    }
}
