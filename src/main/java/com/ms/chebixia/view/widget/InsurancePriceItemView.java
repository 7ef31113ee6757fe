/*
 * One row of an insurance price breakdown: it inflates the row layout and exposes setters for the
 * item name and its price. setInsurancePrice takes an already formatted string and only adds the
 * currency sign, so "120.00" shows as ￥120.00; no rounding or scaling happens here.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

/**
 * 保险价格明细选项
 */
public class InsurancePriceItemView extends RelativeLayout {
	private TextView mTxtInsuranceName;
	private TextView mInsurancePrice;
	private Context mContext;

	public InsurancePriceItemView(Context context) {
		super(context);
		mContext = context;
		initViews(context);
	}

	public InsurancePriceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflating into this attaches the row's children directly to this view.
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.view_insurance_item, this);
		mTxtInsuranceName = (TextView) rootLayout.findViewById(R.id.txt_insurance_item);

		mInsurancePrice = (TextView) rootLayout.findViewById(R.id.price_insurance_item);
	}

	/**
	 * 设置保险名称
	 * 
	 * @param name
	 */
	public void setInsuranceName(String name) {
		mTxtInsuranceName.setText(name);
	}

	/**
	 * 设置保险价格
	 * 
	 * @param price
	 */
	public void setInsurancePrice(String price) {
		// The sign is added on each call, so callers pass the bare amount without a currency
		// symbol.
		mInsurancePrice.setText("￥" + price);
	}

}
