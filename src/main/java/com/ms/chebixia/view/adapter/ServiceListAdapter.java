/*
 * Turns the base adapter's list of ServiceData into rows of a service list, one
 * ServiceListAdapterView each, reusing rows the ListView recycles.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.view.adpaterview.ServiceListAdapterView;

/**
 * 
 * Description: 服务列表
 *
 */
public class ServiceListAdapter extends CommonBaseAdapter<ServiceData> {

	public ServiceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ServiceListAdapterView itemView = null;
		// A new view is made only when no row comes back for reuse; either way refreshView then
		// binds the service at this position.
		if (conView == null) {
			itemView = new ServiceListAdapterView(mContext);
		} else {
			itemView = (ServiceListAdapterView) conView;
		}
		itemView.refreshView(getItem(position));
		return itemView;
	}

}
