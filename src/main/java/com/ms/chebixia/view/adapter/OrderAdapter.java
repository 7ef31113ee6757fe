/*
 * Shows order entities as OrderItemView rows, filling each row from the item at its position. The
 * adapter also holds an order status that callers set and read through its accessors.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.user.OrderEntity;
import com.ms.chebixia.view.component.OrderItemView;

/**
 * 
 * Description: 订单列表Adapter
 *
 */
public class OrderAdapter extends CommonBaseAdapter<OrderEntity> {

	private int orderStatus;
	
	public OrderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		// a new item view is created every time; recycled views are not reused
		OrderItemView itemView = new OrderItemView(mContext);
		itemView.setData(getList().get(position));
		return itemView;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

}
