/*
 * A filter-bar item that shows a title and turns it green when checked or dark grey when not. It
 * only changes the text color and keeps no checked flag, so callers must track which item is
 * selected.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

/**
 * 筛选栏中的一项：标题，选中时高亮
 */
public class TopFilterItemView extends RelativeLayout {

	/**
	 * Parsed once when the class loads and shared by all instances.
	 */
	private static final int COLOR_CHECKED = Color.parseColor("#6cc632");
	private static final int COLOR_NORMAL = Color.parseColor("#333333");

	private TextView mTvTitle;

	public TopFilterItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public TopFilterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TopFilterItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_top_filter_item_view, this);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
	}

	/**
	 * Reads back whatever text is currently shown, so it reflects the last setItemTitle call or
	 * the layout's default.
	 */
	public String getItemTitle() {
		return mTvTitle.getText().toString();
	}

	public void setItemTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * Only the color changes; calling this again with the same value has no extra effect.
	 */
	public void setItemChecked(boolean checked) {
		mTvTitle.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
	}
}
