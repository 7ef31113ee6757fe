/*
 * Shows one insurance-providing enterprise as a row with name, address, distance, discount message
 * and a buy button. setData fills the texts from an EnterpriseData, measuring distance from the
 * application's stored current latitude and longitude to the enterprise's coordinates, and the
 * overridden setOnClickListener hands clicks to the buy button.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.utils.MapUtils;

public class InsuranecItemView extends LinearLayout {

    private Context mContext;

    private TextView mTxtName;
    private TextView mTxtAddress;
    private TextView mTxtDistance;
    private TextView mTxtMessage;
    private Button mBtnBuy;

    public InsuranecItemView(Context context) {
        super(context);
        initViews(context);
    }

    public InsuranecItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        // Inflating with this as parent attaches the layout's children to this LinearLayout, so
        // the lookups below find them.
        View root = LayoutInflater.from(context).inflate(R.layout.view_map_insurance, this);
        mTxtName = (TextView) root.findViewById(R.id.tv_name);
        mTxtAddress = (TextView) root.findViewById(R.id.tv_info);
        mTxtDistance = (TextView) root.findViewById(R.id.tv_distance);
        mTxtMessage = (TextView) root.findViewById(R.id.tv_message);
        mBtnBuy = (Button) root.findViewById(R.id.buy_btn);
    }

    public void setData(EnterpriseData data) {
        mTxtName.setText(data.getName());
        mTxtAddress.setText(data.getAddress());
        mTxtDistance.setText(MapUtils.getDistance(TApplication.getInstance().getmLatitude(),
                TApplication.getInstance().getmLongitude(), data.getLatitude(), data.getLongitude()));

        // The message is cleared when there is no discount, so a row filled earlier for another
        // enterprise does not keep that enterprise's discount.
        if (data.getInsuranceDiscount() != null && !TextUtils.isEmpty(data.getInsuranceDiscount())) {
            mTxtMessage.setText(data.getInsuranceDiscount());
        } else
            mTxtMessage.setText("");
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mBtnBuy.setOnClickListener(listener);
    }


}
