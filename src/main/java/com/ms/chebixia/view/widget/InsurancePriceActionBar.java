/*
 * Action bar with a title and a middle text, both taken from the insurance price layout; each can
 * be set from a String or a string resource ID and can have its own click listener. All
 * constructors call initViews, so both TextViews exist before any setter runs. Nothing here hides
 * or shows a view, so visibility is whatever the layout declares.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

public class InsurancePriceActionBar extends RelativeLayout {

	private TextView mTvTitle;
	private TextView mTvMiddle;

	public InsurancePriceActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public InsurancePriceActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public InsurancePriceActionBar(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_insurance_price_layout, this);

		mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
		// Both lookups assume the layout contains these IDs; a missing one leaves the field null
		// and the matching setters would throw.
		mTvMiddle = (TextView) rootLayout.findViewById(R.id.tv_middle);
	}

	/**
	 * 设置标题
	 * 
	 * @param strTitle
	 */
	public void setActionBarTitle(String strTitle) {
		mTvTitle.setText(strTitle);
	}

	/**
	 * 设置标题
	 * 
	 * @param idTitle
	 */
	public void setActionBarTitle(int idTitle) {
		// idTitle is a string resource ID, not a number to display.
		mTvTitle.setText(idTitle);
	}

	/**
	 * 设置标题的点击事件监听器
	 * 
	 * @param onClickListener
	 */
	public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
		mTvTitle.setOnClickListener(onClickListener);
	}

	public void setMiddleTitle(String strTitle) {
		mTvMiddle.setText(strTitle);
	}

	public void setMiddleTitle(int idTitle) {
		// Same as the String overload, but resolved from a string resource.
		mTvMiddle.setText(idTitle);
	}

	/**
	 * 设置中间文字的点击事件
	 */
	public void setMiddleOnClickListener(OnClickListener onClickListener) {
		mTvMiddle.setOnClickListener(onClickListener);
	}

}
