/*
 * A fixed "today's deals" header that inflates component_today_sale_bar into itself and holds no
 * state.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ms.chebixia.R;

/**
 * 首页服务列表上方的“今日特惠”标题栏
 */
public class TodaySaleBar extends RelativeLayout {

	public TodaySaleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public TodaySaleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TodaySaleBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// Every constructor calls this, so the header looks the same whether built in code or from
		// XML.
		LayoutInflater.from(context).inflate(R.layout.component_today_sale_bar, this);
	}
}
