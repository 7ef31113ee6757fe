/*
 * Supplies the rows of a list of merchants that can be chosen, binding each SelectEnterPrise into
 * a SelectEnterPriseListAdapterView and reusing rows the list recycles.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.SelectEnterPrise;
import com.ms.chebixia.view.adpaterview.SelectEnterPriseListAdapterView;

/**
 * 需求详情中可选的商家列表
 */
public class SelectEnterPriseListAdapter extends CommonBaseAdapter<SelectEnterPrise> {

	public SelectEnterPriseListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is created only when none is recycled; a recycled one is cast back and refreshed
		// with the merchant at this position.
		if (convertView == null) {
			convertView = new SelectEnterPriseListAdapterView(mContext);
		}
		((SelectEnterPriseListAdapterView) convertView).refreshView(getItem(position));
		return convertView;
	}
}
