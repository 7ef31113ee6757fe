/*
 * Shows the current insurance quotes for a booking order together with the car number.
 * Construction inflates the layout, binds a CompanyPriceAdapter to the ListViewForScrollView and
 * finds the car-number TextView. After that the two setters are independent and can be called in
 * any order or repeatedly.
 */
package com.ms.chebixia.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.optimize.ListViewForScrollView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.CurrentInsuranceOffer;
import com.ms.chebixia.view.adapter.CompanyPriceAdapter;

import java.util.List;

/**
 * 预定订单， 当前保价信息
 *
 */
public class InsuranceOrderBookingBar extends RelativeLayout {
	
	private ListViewForScrollView mLvCompanyPrice;
	private CompanyPriceAdapter mCompanyPriceAdapter;
	private TextView mTvCarNumber;

	public InsuranceOrderBookingBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceOrderBookingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceOrderBookingBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(
				R.layout.component_insurance_order_booking_bar, this);
		mLvCompanyPrice = (ListViewForScrollView) findViewById(R.id.lv_company_price);
		// The adapter is created once here and reused, so later setCurrentInsuranceOfferList calls
		// only swap its data instead of replacing the adapter.
		mCompanyPriceAdapter = new CompanyPriceAdapter(context);
		mLvCompanyPrice.setAdapter(mCompanyPriceAdapter);
		mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
	}
	
	/**
	 * Writes the text as given, with no formatting.
	 */
	public void setTvCarNumber(String carNumber){
		mTvCarNumber.setText(carNumber);
	}
	
	public void setCurrentInsuranceOfferList(List<CurrentInsuranceOffer> offerList){
		mCompanyPriceAdapter.setList(offerList);
	}

}
