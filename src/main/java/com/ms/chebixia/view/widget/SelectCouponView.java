/*
 * Shows one coupon as a name and a value line, filled by setData from a Coupons entity.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.user.Coupons;

public class SelectCouponView extends LinearLayout {

    private TextView mTxtName;
    private TextView mTxtValue;

    public SelectCouponView(Context context) {
        super(context);
        initViews(context);
    }

    public SelectCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating into this makes the children findable through this view's own findViewById.
        LayoutInflater.from(context).inflate(R.layout.item_select_coupon, this);
        mTxtName = (TextView) findViewById(R.id.tv_name);
        mTxtValue = (TextView) findViewById(R.id.tv_value);
    }

    public void setData(Coupons data) {
        mTxtName.setText(data.getCouponsName());
        // The value is divided by 100 before the yen sign is prefixed; 1500 becomes 15.
        mTxtValue.setText("￥" + data.getValue() / 100);
    }
}
