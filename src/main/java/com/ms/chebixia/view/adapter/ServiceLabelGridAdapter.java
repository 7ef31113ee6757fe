/*
 * Fills a grid with service labels: each cell is a ServiceLabelGridAdapterView that shows the
 * ServiceTxtLabel at its position, built once and then reused as the grid recycles cells.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.label.ServiceTxtLabel;
import com.ms.chebixia.view.adpaterview.ServiceLabelGridAdapterView;

/**
 * 
 * Description: 服务详情的标签表格
 *
 */
public class ServiceLabelGridAdapter extends CommonBaseAdapter<ServiceTxtLabel> {

	public ServiceLabelGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ServiceLabelGridAdapterView itemView = null;
		// A recycled cell is refreshed in place, so refreshViews replaces whatever the previous
		// label had put there.
		if (conView == null) {
			itemView = new ServiceLabelGridAdapterView(mContext);
		} else {
			itemView = (ServiceLabelGridAdapterView) conView;
		}
		itemView.refreshViews(getItem(position));
		return itemView;
	}

}
