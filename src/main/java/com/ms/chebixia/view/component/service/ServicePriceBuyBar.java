/*
 * Shows a service's sale and original prices and a buy button whose state follows stock and
 * purchase eligibility. refreshViews stores the ServiceData that the button handler later sends to
 * the order screen. The handler sends users who are not logged in to the login screen first.
 * preformClickPay lets a caller trigger the same flow, but only while the button is enabled.
 */
package com.ms.chebixia.view.component.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.order.OrderPayActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;
import com.ms.chebixia.utils.StringUtil;

/**
 * 服务项目价格购买bar
 */
public class ServicePriceBuyBar extends RelativeLayout {
    private static final String TAG = ServicePriceBuyBar.class.getSimpleName();
    /**
     * 销售价格
     */
    private TextView mTvSalePrice;
    /**
     * 原价
     */
    private TextView mTvOriginalPrice;
    /**
     * 立即购买按钮
     */
    private Button mBtnBuy;
    /**
     * 服务数据
     */
    private ServiceData mServiceData;

    public ServicePriceBuyBar(Context context) {
        super(context);
        initViews(context);
    }

    public ServicePriceBuyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ServicePriceBuyBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_service_price_buy_bar, this);
        mTvSalePrice = (TextView) rootLayout.findViewById(R.id.tv_sale_price);
        mTvOriginalPrice = (TextView) rootLayout.findViewById(R.id.tv_original_price);
        // setFlags replaces the paint's existing flags, so anti-aliasing is passed in again
        // alongside the strike-through.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mBtnBuy = (Button) rootLayout.findViewById(R.id.btn_buy);
        mBtnBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBuyOnClick();
            }
        });
    }

    public void refreshViews(ServiceData serviceData) {
        LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
        if (serviceData != null) {
            mServiceData = serviceData;
            // Amounts are multiplied by 100 before formatting, so a money value of 25 is passed as
            // 2500; only the original price gets the "￥" prefix.
            mTvSalePrice.setText(StringUtil.getShowMoneyString(serviceData.getMoney() * 100));
            mTvOriginalPrice.setText("￥" + StringUtil.getShowMoneyString(serviceData.getFullmoney() * 100));
            // A count of exactly 0 overrides eligibility and shows txt_btn_buy_over; any other
            // count, including -1, falls through to the isBuy check.
            if (serviceData.getCount() == 0) {
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText(R.string.txt_btn_buy_over);
            } else {
                if(serviceData.isBuy()) {
                    mBtnBuy.setEnabled(true);
                    mBtnBuy.setText(R.string.txt_btn_buy);
                } else {
                    mBtnBuy.setEnabled(false);
                    // When purchase is not allowed, the service's reason is shown on the disabled
                    // button, falling back to txt_btn_buy_over if the reason is null or empty.
                    String reason = serviceData.getReason();
                    if (reason != null && reason.length() > 0) {
                        mBtnBuy.setText(reason);
                    } else {
                        mBtnBuy.setText(R.string.txt_btn_buy_over);
                    }
                }
            }
        }
    }

    /**
     * Goes through performClick so the normal listener and login check run; when the button is
     * disabled, this call does nothing.
     */
    public void preformClickPay(){
        if(mBtnBuy.isEnabled()) {
            mBtnBuy.performClick();
        }
    }

    /**
     * 立即购买按钮点击事件
     */
    private void btnBuyOnClick() {
        LoggerUtil.d(TAG, "btnBuyOnClick");
        // Login is checked before data: a logged-out user goes to LoginActivity with no extras,
        // and a logged-in user with no stored service gets no navigation at all.
        if (TApplication.getInstance().isUserLogin()) {
            if (mServiceData != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("service_data", mServiceData);
                ActivityUtil.next((Activity) getContext(), OrderPayActivity.class, bundle);
            }
        } else {
            ActivityUtil.next((Activity) getContext(), LoginActivity.class);
        }
    }
}
