/*
 * Lists past search records of mixed types, showing each one as a SearchRecordItemView with a name
 * and the history icon.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.view.component.SearchRecordItemView;

public class SearchHistoryAdapter extends CommonBaseAdapter<Object> {

	public SearchHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		SearchRecordItemView itemView = null;
		if (conView == null) {
			itemView = new SearchRecordItemView(mContext);
		} else {
			itemView = (SearchRecordItemView) conView;
		}

		// A ServiceData row shows its content and an EnterpriseData row shows its name. An item of
		// any other type gets no name set, so a reused view keeps the text it already had.
		Object obj = getItem(position);
		if (obj instanceof ServiceData) {
			ServiceData data = (ServiceData) obj;
			itemView.setName(data.getContent());
		} 
		if(obj instanceof EnterpriseData) {
			EnterpriseData data = (EnterpriseData) obj;
			itemView.setName(data.getName());
		}
		itemView.setIcon(R.drawable.search_icon_history);
		return itemView;
	}
}
