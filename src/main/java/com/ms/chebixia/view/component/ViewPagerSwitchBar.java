/*
 * Two radio tabs with an indicator line underneath that slides under the selected tab. When the
 * checked tab changes, the radio group listener calls the OnSwitchBarTabChanged callback first and
 * then animates the line. The line is half the screen wide, and both its width and its offsets
 * come from mScreenWidth. setTabChecked selects a tab in code and goes through the same listener.
 */
package com.ms.chebixia.view.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.framework.app.component.utils.DensityUtil;
import com.ms.chebixia.R;

/**
 * 与ViewPager配合使用的左右两个选项卡，下方有一条跟随移动的指示线
 */
public class ViewPagerSwitchBar extends LinearLayout {

	public static final int TAB_LEFT = 0;
	public static final int TAB_RIGHT = 1;

	public interface OnSwitchBarTabChanged {
		void onTabChanged(int tabId);
	}

	private RadioButton mTabLeft;
	private RadioButton mTabRight;
	private ImageView mIvScroller;

	private OnSwitchBarTabChanged mOnSwitchBarTabChanged;

	/**
	 * Read only when the context is an Activity; otherwise it stays 0, which gives the line zero
	 * width and no movement.
	 */
	private int mScreenWidth;
	// 指示线当前所在的选项卡
	private int mLastPosition = 0;

	/**
	 * The line takes 300 ms to slide between tabs.
	 */
	private static final int ANIM_DURATION_MILLIS = 300;

	public ViewPagerSwitchBar(Context context) {
		super(context);
		initViews(context);
	}

	public ViewPagerSwitchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_view_pager_switch_bar, this);

		if (context instanceof Activity) {
			mScreenWidth = DensityUtil.getScreenWidth((Activity) context);
		}
		mTabLeft = (RadioButton) rootLayout.findViewById(R.id.rb_tab_left);
		mTabRight = (RadioButton) rootLayout.findViewById(R.id.rb_tab_right);
		mIvScroller = (ImageView) rootLayout.findViewById(R.id.iv_scroller);

		RadioGroup radioGroup = (RadioGroup) rootLayout.findViewById(R.id.rg_tab);
		// Tab changes from a user tap or from setTabChecked both pass through this listener.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tab_left:
					if (null != mOnSwitchBarTabChanged) {
						mOnSwitchBarTabChanged.onTabChanged(TAB_LEFT);
					}
					// The callback fires before the line starts moving; an id that matches neither
					// tab does nothing.
					startLineAnimation(TAB_LEFT);
					break;
				case R.id.rb_tab_right:
					if (null != mOnSwitchBarTabChanged) {
						mOnSwitchBarTabChanged.onTabChanged(TAB_RIGHT);
					}
					startLineAnimation(TAB_RIGHT);
					break;
				}
			}
		});

		// 指示线宽度为屏幕的一半，高2dp
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth / 2,
				DensityUtil.dip2px(context, 2));
		// These layout params assume the line's parent is a LinearLayout.
		mIvScroller.setLayoutParams(params);
	}

	/**
	 * 指示线移动到第position个选项卡下方
	 */
	private void startLineAnimation(int position) {
		// Offsets are relative to the line's laid-out position and use integer math. With a 1080
		// px screen, moving from the left tab to the right tab animates from 0 to 540 px.
		TranslateAnimation animation = new TranslateAnimation(mLastPosition * mScreenWidth / 2,
				position * mScreenWidth / 2, 0.0f, 0.0f);
		animation.setDuration(ANIM_DURATION_MILLIS);
		// Fill-after keeps the line at its end point, because the animation does not change its
		// layout position.
		animation.setFillAfter(true);
		mIvScroller.startAnimation(animation);
		// Saved so the next slide starts where this one ends.
		mLastPosition = position;
	}

	public void setOnSwitchBarTabChanged(OnSwitchBarTabChanged onSwitchBarTabChanged) {
		this.mOnSwitchBarTabChanged = onSwitchBarTabChanged;
	}

	/**
	 * 选中选项卡，同时会回调OnSwitchBarTabChanged
	 */
	public void setTabChecked(int tabId) {
		// Checking a tab that is already checked raises no change, so the callback and the
		// animation do not fire; an unknown id is ignored.
		switch (tabId) {
		case TAB_LEFT:
			mTabLeft.setChecked(true);
			break;
		case TAB_RIGHT:
			mTabRight.setChecked(true);
			break;
		}
	}

	public void setTabLeftTitle(int resId) {
		mTabLeft.setText(resId);
	}

	public void setTabLeftTitle(String title) {
		mTabLeft.setText(title);
	}

	public void setTabRightTitle(int resId) {
		mTabRight.setText(resId);
	}

	public void setTabRightTitle(String title) {
		mTabRight.setText(title);
	}

}
