/*
 * List adapter that marks rows by name: a row whose name equals mSelectFilterName gets the
 * selected colour and a visible check mark.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.product.ChildType;

/**
 * 
 * Description: 筛选条件列表，名称与当前选中名称相同的一项高亮并打勾
 *
 */
public class FilterTypeListAdapter extends CommonBaseAdapter<ChildType> {

	/**
	 * Parsed once when the class loads instead of on every row.
	 */
	private static final int COLOR_SELECTED = Color.parseColor("#6cc632");
	private static final int COLOR_NORMAL = Color.parseColor("#333333");

	/** 当前选中的名称 */
	private String mSelectFilterName;

	public FilterTypeListAdapter(Context context) {
		super(context);
	}

	/**
	 * 按名称设置选中项并刷新
	 */
	public void setSelectFilterName(String selectFilterName) {
		this.mSelectFilterName = selectFilterName;
		// Refreshes every visible row, since the old and new selections may be on any of them.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_view_filter_type_list, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = getItem(position).getName();
		holder.tv_name.setText(name);
		// A null name is never selected, and a null selection matches no row; if several items
		// share the selected name, all of them are highlighted.
		if (name != null && name.equals(mSelectFilterName)) {
			// Both branches set colour and visibility because a recycled row keeps the state of
			// the item it last showed.
			holder.tv_name.setTextColor(COLOR_SELECTED);
			holder.iv_check.setVisibility(View.VISIBLE);
		} else {
			holder.tv_name.setTextColor(COLOR_NORMAL);
			holder.iv_check.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's two child views in its tag, so findViewById only runs when a row is
	 * inflated.
	 */
	private final class ViewHolder {
		private TextView tv_name;
		private ImageView iv_check;
	}
}
