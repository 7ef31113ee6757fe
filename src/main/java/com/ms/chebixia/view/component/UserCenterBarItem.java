/*
 * A row for the user center and settings screens: an icon and a name on the left, and text or an
 * image on the right. Both right-side views start in the layout's default state and are only shown
 * when a setter is called. Click handling is left to the caller.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

/**
 * 个人中心和设置里的一行：左边图标和名称，右边文字或图片。点击事件由使用者设置（布局里的onClick）
 */
public class UserCenterBarItem extends LinearLayout {

	private ImageView mIvIcon;
	private TextView mTvName;
	private TextView mTvRight;
	private ImageView mIvRight;

	public UserCenterBarItem(Context context) {
		super(context);
		initViews(context);
	}

	public UserCenterBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_user_center_bar_item, this);
		mIvIcon = (ImageView) rootLayout.findViewById(R.id.iv_icon);
		mTvName = (TextView) rootLayout.findViewById(R.id.tv_name);
		mTvRight = (TextView) rootLayout.findViewById(R.id.tv_right);
		mIvRight = (ImageView) rootLayout.findViewById(R.id.iv_right);
	}

	/**
	 * Sets the left icon and the name together.
	 */
	public void setIconAndName(int resId, String name) {
		mIvIcon.setImageResource(resId);
		mTvName.setText(name);
	}

	/**
	 * 右边显示图片（如开关）
	 */
	public void setRightImage(int resId) {
		// The image is shown here but never hidden by this class; the text view keeps its own
		// state.
		mIvRight.setImageResource(resId);
		mIvRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 右边显示文字
	 */
	public void setRightText(String text) {
		// The text is shown here but never hidden by this class, so a later call just replaces the
		// text.
		mTvRight.setText(text);
		mTvRight.setVisibility(View.VISIBLE);
	}

	/**
	 * Applies the color after the shared text path; the color stays for later calls that pass no
	 * color.
	 */
	public void setRightText(String text, int color) {
		setRightText(text);
		mTvRight.setTextColor(color);
	}

}
