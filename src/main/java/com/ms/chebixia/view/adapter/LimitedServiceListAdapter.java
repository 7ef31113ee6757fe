/*
 * Binds ServiceData items to cells of the limited-time service grid, each drawn by a
 * LimitedServiceListAdapterView. getView reuses the recycled cell when there is one and always
 * rebinds it to the current item.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.view.adpaterview.LimitedServiceListAdapterView;

/**
 * 
 * Description: 限时服务网格
 *
 */
public class LimitedServiceListAdapter extends CommonBaseAdapter<ServiceData> {

	public LimitedServiceListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		LimitedServiceListAdapterView itemView = null;
		if (conView == null) {
			itemView = new LimitedServiceListAdapterView(mContext);
		} else {
			// The cast holds because every recycled cell was created in the branch above.
			itemView = (LimitedServiceListAdapterView) conView;
		}
		itemView.refreshView(getItem(position));
		return itemView;
	}

}
