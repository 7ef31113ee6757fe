/*
 * Shows rescue service entries as RescueItemView rows. It reuses a recycled row view when one is
 * given, otherwise creates one, and then fills it with the ServiceData at that position.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.view.component.RescueItemView;

/**
 * 
 * Description: 救援Adapter
 *
 */
public class RescueAdapter extends CommonBaseAdapter<ServiceData> {

	public RescueAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		RescueItemView itemView = null;
		ServiceData data = getItem(position);
		if (conView == null) {
			itemView = new RescueItemView(mContext);
		} else {
			itemView = (RescueItemView) conView;
		}
		itemView.setData(data);
		return itemView;
	}

}
