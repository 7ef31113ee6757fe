/*
 * Payment bar with a total price and a pay button. The constructors inflate its layout and keep
 * both views. setTotalPrice formats the amount through a string resource, and
 * setBtnPayOnClickListener lets the owning screen decide what a tap does.
 */
package com.ms.chebixia.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

/**
 * 保险，支付栏
 *
 */
public class InsurancePayBar extends RelativeLayout {
	private TextView mTvTotalPrice;
	private Button mBtnBuy;

	public InsurancePayBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsurancePayBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsurancePayBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.component_insurance_pay_bar, this);
		mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		mBtnBuy = (Button) findViewById(R.id.btn_pay);
	}
	
	public void setTotalPrice(float totalPrice){
		// The float is passed unchanged as the format argument, with no division by 100, so the
		// resource's format specifier decides how it prints.
		mTvTotalPrice.setText(getContext().getString(R.string.txt_money_format, totalPrice));
	}

	public void setBtnPayOnClickListener(View.OnClickListener l){
		mBtnBuy.setOnClickListener(l);
	}
}
