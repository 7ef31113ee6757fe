/*
 * Inflates the news item layout for each row without binding any item data, so every position
 * shows the layout as inflated. Recycled views are returned unchanged, and the holder attached as
 * their tag has no fields.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;

public class NewsAdapter extends CommonBaseAdapter<ServiceData> {

	public NewsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder holder = null;
		if (conView == null) {
			holder = new ViewHolder();
			conView = mLayoutInflater.inflate(R.layout.adapter_view_news_item, parent, false);
			
			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}

		return conView;
	}

	private final class ViewHolder {

	}
}
