/*
 * Shows service search results for the map screen, one ShopServiceItemView per row. It reuses a
 * recycled row view when the list supplies one and fills it from the item at that position.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.view.widget.ShopServiceItemView;

/**
 * 
 * Description: 地图找服务列表
 *
 */
public class MapShopAdapter extends CommonBaseAdapter<ServiceData> {

	public MapShopAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ShopServiceItemView itemView = null;
		if (conView == null) {
			itemView = new ShopServiceItemView(mContext);
		} else {
			itemView = (ShopServiceItemView) conView;
		}
		itemView.setData(getList().get(position));
		return itemView;
	}

}
