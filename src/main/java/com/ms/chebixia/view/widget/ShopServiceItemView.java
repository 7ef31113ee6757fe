/*
 * Row view showing a service's name, current price and struck-through full price. setData fills
 * all three from one ServiceData, which must not be null.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.utils.StringUtil;

/**
 *
 * 地图中商家的服务列表Item：服务名、现价和原价
 *
 */
public class ShopServiceItemView extends LinearLayout {

    private TextView mTxtName;
    private TextView mTxtPrice;
    private TextView mTxtAllPrice;

    public ShopServiceItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ShopServiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_map_shop_service_item, this);
        mTxtName = (TextView) findViewById(R.id.tv_name);
        mTxtPrice = (TextView) findViewById(R.id.tv_price);
        mTxtAllPrice = (TextView) findViewById(R.id.tv_all_price);
        //原价中间横线
        mTxtAllPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setData(ServiceData data) {
        mTxtName.setText(data.getContent());
        // Both prices are in yuan and are multiplied by 100 before formatting, as the other money
        // labels do; for example, 25.5 is passed as 2550.
        mTxtPrice.setText("￥" + StringUtil.getShowMoneyString(data.getMoney() * 100));
        mTxtAllPrice.setText("￥" + StringUtil.getShowMoneyString(data.getFullmoney() * 100));
    }
}
