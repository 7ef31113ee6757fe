/*
 * Title bar for web screens, holding a title text plus share and right image buttons that both
 * start hidden. Callers set the title and the listeners through setters. setBtnRight sets the icon
 * and also shows the right button, while the share button shows only through setShartBtnVisible.
 * Listeners can be attached while a button is hidden and work once it shows.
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

/**
 * 网页界面的标题栏：返回标题、分享按钮和右侧图片按钮，两个按钮开始时都隐藏
 */
public class WebActionBar extends RelativeLayout {

	private TextView mTvTitle;
	private ImageButton mImgBtnShare;
	private ImageButton mImgBtnRight;

	public WebActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public WebActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public WebActionBar(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.actionbar_web, this);

		mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);

		mImgBtnShare = (ImageButton) rootLayout.findViewById(R.id.img_btn_share);
		// GONE rather than INVISIBLE, so the hidden button takes no space in the bar until a
		// caller shows it.
		mImgBtnShare.setVisibility(View.GONE);

		mImgBtnRight = (ImageButton) rootLayout.findViewById(R.id.img_btn_right);
		mImgBtnRight.setVisibility(View.GONE);
	}

	public void setActionBarTitle(String strTitle) {
		mTvTitle.setText(strTitle);
	}

	public void setActionBarTitleOnClickListener(OnClickListener onClickListener) {
		mTvTitle.setOnClickListener(onClickListener);
	}

	public void setBtnRight(int resId) {
		// Showing the button here means callers never have to make it visible separately.
		mImgBtnRight.setImageResource(resId);
		mImgBtnRight.setVisibility(View.VISIBLE);
	}

	public void setBtnRightOnClickListener(OnClickListener onClickListener) {
		mImgBtnRight.setOnClickListener(onClickListener);
	}

	/**
	 * 显示或隐藏分享按钮
	 */
	public void setShartBtnVisible(boolean visible) {
		// Hiding uses GONE, so no empty gap is left in the bar's layout.
		mImgBtnShare.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBtnShareOnClickListener(OnClickListener onClickListener) {
		mImgBtnShare.setOnClickListener(onClickListener);
	}

}
