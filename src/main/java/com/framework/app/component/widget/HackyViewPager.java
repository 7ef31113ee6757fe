/*
 * A ViewPager that can be locked against paging. While locked, both touch hooks return false, so
 * swipes are neither intercepted nor turned into page changes. While unlocked, the intercept hook
 * catches an IllegalArgumentException from the base class and answers "not intercepted" instead.
 */
package com.framework.app.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 多点触控时ViewPager可能抛出IllegalArgumentException(pointerIndex out of range)，这里吞掉它。
 * 锁定后不能左右滑动翻页。
 */
public class HackyViewPager extends ViewPager {

	/**
	 * Changed only through setLocked. It starts false, so the pager swipes normally until it is
	 * locked.
	 */
	private boolean mIsLocked = false;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mIsLocked) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mIsLocked) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * @param isLocked true时禁止滑动翻页
	 */
	public void setLocked(boolean isLocked) {
		this.mIsLocked = isLocked;
	}
}
