/*
 * Builds a custom action bar by inflating the client-help layout into this RelativeLayout, then
 * exposes setters for the title text, the right image button's icon and click listeners on both.
 * Every constructor goes through initViews, so both child references are assigned before any
 * setter can run.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

public class ClientHelpActionBar extends RelativeLayout {

	private TextView mTvTitle;
	private ImageButton mImgBtnRight;

	public ClientHelpActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public ClientHelpActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public ClientHelpActionBar(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		// Passing this as the root attaches the layout's children directly to this view, so
		// lookups on the returned root find them.
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_client_help, this);

		mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);

		mImgBtnRight = (ImageButton) rootLayout.findViewById(R.id.img_btn_right);
	}

	/**
	 * resId is a string resource ID, resolved by TextView.setText(int) rather than shown as a
	 * number.
	 */
	public void setActionBarTitle(int resId) {
		mTvTitle.setText(resId);
	}

	public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
		mTvTitle.setOnClickListener(onClickListener);
	}

	/**
	 * resId here is a drawable resource shown as the button's image.
	 */
	public void setBtnRight(int resId) {
		mImgBtnRight.setImageResource(resId);
	}

	public void setBtnRightOnClickListener(OnClickListener onClickListener) {
		mImgBtnRight.setOnClickListener(onClickListener);
	}

}
