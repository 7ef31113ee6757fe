/*
 * Fills one grid of service types with ServiceTypeGridAdapterView cells, each refreshed from the
 * ServiceList at its position; cells the grid hands back are reused rather than rebuilt.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.ServiceList;
import com.ms.chebixia.view.adpaterview.ServiceTypeGridAdapterView;

/**
 * 
 * Description: 首页服务类型网格的一页
 *
 */
public class ServiceTypeGridAdapter extends CommonBaseAdapter<ServiceList> {

	public ServiceTypeGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ServiceTypeGridAdapterView itemView = null;
		if (conView == null) {
			itemView = new ServiceTypeGridAdapterView(mContext);
		} else {
			itemView = (ServiceTypeGridAdapterView) conView;
		}
		// Runs for new and recycled cells alike, so each cell shows the item at its current
		// position.
		itemView.refreshViews(getItem(position));
		return itemView;
	}

}
