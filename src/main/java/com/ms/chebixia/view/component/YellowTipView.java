/*
 * Inflates the yellow tip layout directly into this LinearLayout and makes the bar clickable. Both
 * constructors share the same setup through initViews.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ms.chebixia.R;

/**
 * 订单列表顶部的黄色提示条：有未评价的订单时提示去评价
 */
public class YellowTipView extends LinearLayout {

	public YellowTipView(Context context) {
		super(context);
		initViews(context);
	}

	public YellowTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// Passing this as the root attaches the inflated views directly under the bar.
		LayoutInflater.from(context).inflate(R.layout.component_yellow_tip_view, this);
		// 作为列表头部时自己消费点击，不当作订单项点击
		setClickable(true);
	}

}
