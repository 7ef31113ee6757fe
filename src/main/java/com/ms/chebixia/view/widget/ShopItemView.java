/*
 * Map list row showing either a service offer or a shop: name, address line, distance from the
 * application's stored current location and, for services, a price beside a struck-through full
 * price. setData fills every text from a ServiceData. setShopData fills name, address and distance
 * from an EnterpriseData and leaves both price texts as they were.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.utils.MapUtils;

/**
 *
 * 地图列表Item
 *
 *
 */
public class ShopItemView extends LinearLayout {

    private Context mContext;
    private TextView mTxtName;
    private TextView mTxtInfo;
    private TextView mTxtDistance;
    private TextView mTxtPrice;
    private TextView mTxtAllPrice;

    public ShopItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_map_shop_item, this);
        mTxtName = (TextView) findViewById(R.id.tv_name);
        mTxtInfo = (TextView) findViewById(R.id.tv_info);
        mTxtDistance = (TextView) findViewById(R.id.tv_distance);
        mTxtPrice = (TextView) findViewById(R.id.tv_price);
        mTxtAllPrice = (TextView) findViewById(R.id.tv_all_price);
        // setFlags replaces all of the paint's flags, so anti-aliasing is listed along with
        // strike-through to keep the crossed-out full price smooth.
        mTxtAllPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setData(ServiceData data) {
        mTxtName.setText(data.getContent());
        mTxtInfo.setText(data.getEnterpriseAddress());
        // Distance runs from the app-wide latitude and longitude to the service's lat and lon,
        // formatted as a string by MapUtils.
        String distance = MapUtils.getDistance(TApplication.getInstance()
                        .getmLatitude(),
                TApplication.getInstance().getmLongitude(), data.getLat(),
                data.getLon());
        mTxtDistance.setText(distance);
        mTxtPrice.setText("￥" + data.getMoney());
        mTxtAllPrice.setText("￥" + data.getFullmoney());
    }

    public void setShopData(EnterpriseData mShopData) {
        mTxtName.setText(mShopData.getName());
        // Forces the address line visible; setData never changes its visibility, so it stays in
        // whatever state it already had.
        mTxtInfo.setVisibility(VISIBLE);
        mTxtInfo.setText(mShopData.getAddress());
        String distance = MapUtils.getDistance(TApplication.getInstance()
                        .getmLatitude(),
                TApplication.getInstance().getmLongitude(), mShopData.getLatitude(),
                mShopData.getLongitude());
        mTxtDistance.setText(distance);


    }


}
