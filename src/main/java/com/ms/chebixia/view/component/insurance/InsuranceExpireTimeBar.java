/*
 * Reminder bar for an insurance expiry time. The constructors inflate its layout into this
 * RelativeLayout and keep a reference to the time TextView, and setTvExpireTime writes text the
 * caller has already formatted into it.
 */
package com.ms.chebixia.view.component.insurance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

/**
 * 保险，到期时间提醒
 *
 */
public class InsuranceExpireTimeBar extends RelativeLayout {
	private TextView mTvExpireTime;

	public InsuranceExpireTimeBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceExpireTimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public InsuranceExpireTimeBar(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// With a non-null root, inflate returns that root, so rlRemind is this view itself and the
		// lookup below searches the inflated children.
		View rlRemind = LayoutInflater.from(context)
				.inflate(R.layout.component_insurance_expire_time_bar, this);
		mTvExpireTime = (TextView) rlRemind.findViewById(R.id.tv_expire_time);
	}
	
	public void setTvExpireTime(String time){
		mTvExpireTime.setText(time);
	}
}
