/*
 * Fills the payment page's insurance price grid with one InsurancePriceItemView per
 * InsuranceQuote, showing its name and target price. A recycled cell is reused and only its two
 * texts are overwritten.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.insurance.InsuranceQuote;
import com.ms.chebixia.utils.StringUtil;
import com.ms.chebixia.view.widget.InsurancePriceItemView;

/**
 * 支付页的险种价格表格：险种名与报价(分转为元)
 */
public class InsurancePayInfoGridAdapter extends CommonBaseAdapter<InsuranceQuote> {

	public InsurancePayInfoGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new InsurancePriceItemView(mContext);
		}
		InsuranceQuote insuranceQuote = getItem(position);
		InsurancePriceItemView itemView = (InsurancePriceItemView) convertView;
		itemView.setInsuranceName(insuranceQuote.getName());
		// The target price is in fen, so dividing by 100F gives yuan before
		// StringUtil.toRetainTwoDecimal formats it; for example, 12345 becomes 123.45.
		itemView.setInsurancePrice(StringUtil.toRetainTwoDecimal(insuranceQuote.getTargetPrice() / 100F));
		return convertView;
	}
}
