/*
 * List adapter that renders each status log entry in an ExpressStatusAdapterView, reusing recycled
 * rows.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.insurance.StatusLog;
import com.ms.chebixia.view.adpaterview.ExpressStatusAdapterView;

/**
 * 快递状态列表，第一条为最新状态
 */
public class ExpressStatusAdapter extends CommonBaseAdapter<StatusLog> {

	public ExpressStatusAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ExpressStatusAdapterView(mContext);
		}
		((ExpressStatusAdapterView) convertView).refreshView(getItem(position), getCount(), position);
		return convertView;
	}
}
