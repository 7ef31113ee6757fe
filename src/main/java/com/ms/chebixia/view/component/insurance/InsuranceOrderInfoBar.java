/*
 * Shows an order's insurance company, price and car number in three TextViews that the
 * constructors find once after inflating the layout. Each setter writes one view and touches no
 * other, so callers may fill them in any order. All values arrive as ready-made strings.
 */
package com.ms.chebixia.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

/**
 * 保险， 订单详情，保险信息
 *
 */
public class InsuranceOrderInfoBar extends RelativeLayout{

	private TextView mTvCompany;
	private TextView mTvPrice;
	private TextView mTvCarNumber;

	public InsuranceOrderInfoBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceOrderInfoBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceOrderInfoBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.component_insurance_order_info_bar, this);
		mTvCompany = (TextView) findViewById(R.id.tv_company);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
	}
	
	public void setTvCompanyName(String companyName){
		mTvCompany.setText(companyName);
	}
	
	/**
	 * The price is shown exactly as passed, so any currency sign or scaling must already be
	 * applied by the caller.
	 */
	public void setTvPrice(String price){
		mTvPrice.setText(price);
	}
	
	public void setTvCarNumber(String carNumber){
		mTvCarNumber.setText(carNumber);
	}
	
}
