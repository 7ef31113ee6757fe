/*
 * Supplies a coupon-picking list with rows, one SelectCouponView per coupon, and reuses any row
 * the list passes back instead of building a new one.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.view.widget.SelectCouponView;

/**
 * 
 * Description: 选择卡券列表Adapter
 *
 */
public class SelectCouponAdapter extends CommonBaseAdapter<Coupons> {

	public SelectCouponAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows its old coupon until setData below overwrites it with the
		// item at this position.
		if (convertView == null) {
			convertView = new SelectCouponView(mContext);
		}
		((SelectCouponView) convertView).setData(getItem(position));
		return convertView;
	}

}
