/*
 * Shows one insurance company's offer as a row. The constructors inflate the row layout into this
 * view and keep the zone, name and price views. refreshView then fills those views from a
 * CurrentInsuranceOffer, or hides the whole zone when the offer has no positive total price.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.CurrentInsuranceOffer;
import com.ms.chebixia.utils.StringUtil;

public class CompayPriceAdapterView extends RelativeLayout {
	private static final String TAG = CompayPriceAdapterView.class
			.getSimpleName();

	private ViewGroup mCompanyZone;
	private TextView mTvCompanyName;
	private TextView mTvCompanyPrice;

	public CompayPriceAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public CompayPriceAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CompayPriceAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.adapter_view_company_price, this);
		mCompanyZone = (ViewGroup) findViewById(R.id.ll_company_zone);
		mTvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		mTvCompanyPrice = (TextView) findViewById(R.id.tv_company_price);
	}

	/**
	 * The offer must not be null, because its total price is read without a check. A price of zero
	 * or below sets the zone to GONE, so it takes no space in the row.
	 */
	public void refreshView(CurrentInsuranceOffer currentInsuranceOffer) {
		LoggerUtil.d(TAG, "refreshView currentInsuranceOffer = "
				+ currentInsuranceOffer);
		float price = currentInsuranceOffer.getTotalPrice();
		if (price > 0) {
			mCompanyZone.setVisibility(View.VISIBLE);
			mTvCompanyName.setText(currentInsuranceOffer.getName());
			// The float price is multiplied by 100 before formatting, so 12.5 is passed as 1250.0,
			// and the result is shown after a yuan sign.
			String priceStr = StringUtil.getShowMoneyString(price * 100);
			mTvCompanyPrice.setText("￥" + priceStr);
		} else {
			mCompanyZone.setVisibility(View.GONE);
		}
	}

}
