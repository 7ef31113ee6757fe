/*
 * Binds a list of insurance offers to rows that show each offer's name and a status or price line.
 * The status line depends on two sources: the offer for that row, and one CurrentInsurance shared
 * by every row. That shared value is set through setCurrentInsurance and is checked again on each
 * getView call.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.CurrentInsurance;
import com.ms.chebixia.http.entity.insurance.CurrentInsuranceOffer;

/**
 * 
 * Description: 车险报价
 *
 */
public class InsuranceOfferAdapter extends CommonBaseAdapter<CurrentInsuranceOffer> {

	private Context mContext;
	/**
	 * Shared result for the whole quote request; while it is null, each row falls back to its own
	 * offer's price.
	 */
	private CurrentInsurance mCurrentInsurance;

	public CurrentInsurance getCurrentInsurance() {
		return mCurrentInsurance;
	}

	public void setCurrentInsurance(CurrentInsurance currentInsurance) {
		this.mCurrentInsurance = currentInsurance;
	}

	public InsuranceOfferAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CurrentInsuranceOffer insuranceOffer = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_insurance_offer_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The color is reset to the info color first because a recycled row may still carry the
		// red used for a price.
		holder.tv_limit.setTextColor(mContext.getResources().getColor(R.color.txt_info_color));
		// A non-null result whose code is anything other than 1 puts its message on every row, and
		// no row shows a price.
		if(mCurrentInsurance != null && mCurrentInsurance.getResultCode() != 1) {
			holder.tv_limit.setText(mCurrentInsurance.getResultMsg());
		} else {
			// A price of 0 or less, such as 0, shows "报价中..." (quoting in progress); a positive
			// price such as 1200 shows in red as "￥1200".
			if(insuranceOffer.getTotalPrice() > 0) {
				holder.tv_limit.setTextColor(mContext.getResources().getColor(R.color.txt_common_red_color));
				holder.tv_limit.setText("￥" + insuranceOffer.getTotalPrice());
			} else {
				holder.tv_limit.setText("报价中...");			
			}
		}
		holder.tv_title.setText(insuranceOffer.getName());
		return convertView;
	}
	
	private final class ViewHolder {
		private TextView tv_title;
		private TextView tv_limit;
	}
	
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
}
