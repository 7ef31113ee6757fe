/*
 * Generic action bar with a left title, a centered title and a right button, all three hidden
 * right after inflation. Each setter that gives a part content also makes it visible, so a screen
 * shows only the parts it sets. The right button can show text or a background image, and can be
 * enabled or disabled.
 */
package com.ms.chebixia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

public class CommonActionBar extends RelativeLayout {

	private TextView mTvTitle;
    private TextView mTvCenterTitle;
	private Button mBtnRight;

	public CommonActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public CommonActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public CommonActionBar(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_common_layout, this);

		mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
		// All three children start GONE; callers reveal a part by calling one of its setters.
		mTvTitle.setVisibility(View.GONE);
		
		mTvCenterTitle = (TextView) rootLayout.findViewById(R.id.tv_center_title);
        mTvCenterTitle.setVisibility(View.GONE);

		mBtnRight = (Button) rootLayout.findViewById(R.id.btn_right);
		mBtnRight.setVisibility(View.GONE);

	}
	
	/**
	 * 设置标题
	 * 
	 * @param strTitle
	 */
	public void setCenterTitle(String strTitle) {
		mTvCenterTitle.setText(strTitle);
		// The center title is independent of the left title; showing one does not hide the other.
		mTvCenterTitle.setVisibility(View.VISIBLE);
	}
	

	
	/**
	 * 设置标题
	 * 
	 * @param strTitle
	 */
	public void setActionBarTitle(String strTitle) {
		mTvTitle.setText(strTitle);
		mTvTitle.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置标题
	 * 
	 * @param idTitle
	 */
	public void setActionBarTitle(int idTitle) {
		mTvTitle.setText(idTitle);
		// idTitle is a string resource ID resolved by setText(int).
		mTvTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题的点击事件监听器
	 * 
	 * @param onClickListener
	 */
	public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
		mTvTitle.setOnClickListener(onClickListener);
		// Attaching a listener also shows the title, even if no text has been set yet.
		mTvTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧按钮显示内容
	 * 
	 * @param strBtn
	 */
	public void setBtnRight(String strBtn) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(strBtn);
	}

	/**
	 * 设置右侧按钮背景图片
	 * 
	 * @param resId
	 */
	public void setBtnRightBackground(int resId) {
		mBtnRight.setVisibility(View.VISIBLE);
		// Text is cleared so earlier text from setBtnRight is not drawn over the image.
		mBtnRight.setText("");
		mBtnRight.setBackgroundResource(resId);
	}

	/**
	 * This does not change visibility, so the listener has no visible effect until setBtnRight or
	 * setBtnRightBackground shows the button.
	 */
	public void setBtnRightOnClickListener(OnClickListener onClickListener) {
		mBtnRight.setOnClickListener(onClickListener);
	}

	public void setBtnRightEnable(boolean enabled) {
		// A disabled button stays visible but ignores taps.
		mBtnRight.setEnabled(enabled);
	}

}
