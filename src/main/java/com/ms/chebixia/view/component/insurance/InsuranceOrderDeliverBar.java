/*
 * Inflates a fixed delivery layout into this RelativeLayout from every constructor. refreshViews
 * accepts a ServiceData but only writes it to the debug log, so what the layout shows never
 * changes after inflation.
 */
package com.ms.chebixia.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;

/**
 * 保险，订单详情，配送信息
 *
 */
public class InsuranceOrderDeliverBar extends RelativeLayout{
	/**
	 * Log tag taken from the simple class name.
	 */
	private static final String TAG = InsuranceOrderDeliverBar.class.getSimpleName();

	public InsuranceOrderDeliverBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceOrderDeliverBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceOrderDeliverBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(
				R.layout.component_insurance_order_deliver_bar, this);
	}
	
	/**
	 * The argument is concatenated into the log message, so a null ServiceData is logged as the
	 * text null rather than throwing.
	 */
	public void refreshViews(ServiceData serviceData){
		LoggerUtil.d(TAG, "refreshViews ServiceData = " + serviceData);
	}

}
