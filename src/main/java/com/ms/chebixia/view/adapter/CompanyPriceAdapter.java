/*
 * List adapter that shows each insurance offer in a CompayPriceAdapterView, reusing recycled rows.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.insurance.CurrentInsuranceOffer;
import com.ms.chebixia.view.adpaterview.CompayPriceAdapterView;

/**
 * 各保险公司的报价列表
 */
public class CompanyPriceAdapter extends CommonBaseAdapter<CurrentInsuranceOffer> {

	public CompanyPriceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is one row type, so a recycled view is always a CompayPriceAdapterView and only
		// needs refreshing.
		if (convertView == null) {
			convertView = new CompayPriceAdapterView(mContext);
		}
		((CompayPriceAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
