/*
 * Lists every service of a shop as ShopAllServiceListAdapterView rows built from ServiceData,
 * creating a row only when the list has none to recycle.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.view.adpaterview.ShopAllServiceListAdapterView;

/**
 * 
 * Description: 店铺全部服务列表
 *
 */
public class ShopAllServiceListAdapter extends CommonBaseAdapter<ServiceData> {

	public ShopAllServiceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ShopAllServiceListAdapterView itemView = null;
		if (conView == null) {
			itemView = new ShopAllServiceListAdapterView(mContext);
		} else {
			itemView = (ShopAllServiceListAdapterView) conView;
		}
		// Binding comes after the choice between a new and a reused row, so a recycled row drops
		// the service it showed before and takes the one at this position.
		itemView.refreshView(getItem(position));
		return itemView;
	}

}
