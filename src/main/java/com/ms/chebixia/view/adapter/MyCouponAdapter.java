/*
 * Lists the user's coupons as MyCouponItemView rows. One mode value, set through setType, is
 * applied to every row.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.view.adpaterview.MyCouponItemView;

/**
 * 我的优惠券列表适配器。type为MyCouponView.FLAG_TYPE_UNUSE（可使用，彩色）或FLAG_TYPE_USED（灰色）
 */
public class MyCouponAdapter extends CommonBaseAdapter<Coupons> {

	/**
	 * Passed unchanged to every row; it stays 0 until setType is called.
	 */
	private int mType;

	public MyCouponAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new MyCouponItemView(mContext);
		}
		((MyCouponItemView) convertView).setCoupon(getItem(position), mType);
		return convertView;
	}

	/**
	 * This does not refresh rows already on screen. Call it before the list draws, or notify the
	 * adapter afterwards.
	 */
	public void setType(int type) {
		this.mType = type;
	}

}
