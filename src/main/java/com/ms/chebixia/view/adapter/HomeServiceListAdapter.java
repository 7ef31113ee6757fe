/*
 * Shows ServiceData items as home-screen service rows, each drawn by a HomeServiceListAdapterView.
 * getView reuses a recycled row when the list passes one in, otherwise builds a new one, and then
 * rebinds it to the item at that position.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.view.adpaterview.HomeServiceListAdapterView;

/**
 * 
 * Description: 首页服务列表
 *
 */
public class HomeServiceListAdapter extends CommonBaseAdapter<ServiceData> {

	public HomeServiceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		HomeServiceListAdapterView itemView = null;
		if (conView == null) {
			itemView = new HomeServiceListAdapterView(mContext);
		} else {
			// The cast holds because this adapter is the only source of rows the list recycles.
			itemView = (HomeServiceListAdapterView) conView;
		}
		itemView.refreshView(getItem(position));
		return itemView;
	}

}
