/*
 * Binds insurance coverage items to rows of title, limit and price, and picks one of three display
 * cases for each item. The case depends on the item's price list, its name and a set type held in
 * the adapter. Callers set that type with setSetType, using the ordinal of an
 * InsurancePriceActivity.InsuranceSetType value. Target prices are divided by 100 before being
 * formatted to two decimals.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.InsuranceItemQuote;
import com.ms.chebixia.http.entity.insurance.InsuranceQuote;
import com.ms.chebixia.ui.activity.insurance.InsurancePriceActivity;
import com.ms.chebixia.utils.StringUtil;

/**
 * 
 * Description: 车险报价
 *
 */
public class InsurancePriceTypeAdapter extends CommonBaseAdapter<InsuranceQuote> {

	private Context mContext;
	/**
	 * Ordinal of an InsurancePriceActivity.InsuranceSetType value; it is 0 until setSetType is
	 * called.
	 */
	private int mSetType;
	public InsurancePriceTypeAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InsuranceQuote insuranceQuote = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_insurance_price_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With exactly one price entry, the target price shows as, for example, 12345 / 100F =
		// 123.45. The entry's name becomes the limit only if it contains 万 or 千; otherwise the
		// limit is cleared, so a recycled row keeps no old text.
		if(insuranceQuote.getPrices() != null && insuranceQuote.getPrices().size() == 1) {
			InsuranceItemQuote quote = insuranceQuote.getPrices().get(0);
			if(quote.getName().contains("万") || quote.getName().contains("千")) {
				holder.tv_limit.setText(quote.getName());
				holder.tv_price.setText(StringUtil.toRetainTwoDecimal(insuranceQuote.getTargetPrice() / 100F));
			} else {
				holder.tv_limit.setText("");
				holder.tv_price.setText(StringUtil.toRetainTwoDecimal(insuranceQuote.getTargetPrice() / 100F));		
			}
		} else if(insuranceQuote.getName().equals("第三者责任险") && getSetType() == InsurancePriceActivity.InsuranceSetType.CUSTOM.ordinal()) {
			holder.tv_limit.setText(insuranceQuote.getLimit());
			holder.tv_price.setText(StringUtil.toRetainTwoDecimal(insuranceQuote.getTargetPrice() / 100F));
		} else {
			holder.tv_limit.setText("不投保");
			holder.tv_price.setText("0.00");
		}
		holder.tv_title.setText(insuranceQuote.getName());
		return convertView;
	}
	
	private final class ViewHolder {
		private TextView tv_title;
		private TextView tv_limit;
		private TextView tv_price;
	}
	
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public int getSetType() {
		return mSetType;
	}

	public void setSetType(int setType) {
		this.mSetType = setType;
	}
}
