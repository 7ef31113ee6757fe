/*
 * Binds NeedRecordCarDetail items to NeedRecordAdapterView rows, reusing the recycled row and
 * always refreshing it with the current item.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.NeedRecordCarDetail;
import com.ms.chebixia.view.adpaterview.NeedRecordAdapterView;

/**
 * 我的需求记录列表
 */
public class NeedRecordListAdapter extends CommonBaseAdapter<NeedRecordCarDetail> {

	public NeedRecordListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new NeedRecordAdapterView(mContext);
		}
		((NeedRecordAdapterView) convertView).refreshViews(getItem(position));
		return convertView;
	}
}
