/*
 * setStayView registers a scroll-changed listener on the ScrollView's ViewTreeObserver. On each
 * change, checkStayView compares the scroll offset with the stayView's top inside the scroll
 * content. The listener is called only when that comparison flips, with mIsShow holding the last
 * result.
 */
package com.framework.app.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 悬浮层容器：监听ScrollView滚动，当某个View(stayView)的顶部滚出ScrollView顶部时通知显示悬浮层，滚回来时通知隐藏。
 */
public class FloatTopView extends FrameLayout {

	public interface StayViewListener {
		/** stayView顶部已滚出可见区域 */
		void onStayViewShow();

		/** stayView顶部回到可见区域 */
		void onStayViewGone();
	}

	private View mStayView;

	private ScrollView mScrollView;

	private StayViewListener mStayViewListener;

	/**
	 * Starts false, so nothing is reported until the first scroll event finds the view scrolled
	 * past.
	 */
	private boolean mIsShow = false;

	public FloatTopView(Context context) {
		super(context);
	}

	public FloatTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStayView(View stayView, ScrollView scrollView, StayViewListener stayViewListener) {
		this.mStayView = stayView;
		this.mScrollView = scrollView;
		this.mStayViewListener = stayViewListener;
		mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				checkStayView();
			}
		});
	}

	private void checkStayView() {
		// The comparison is strict. Example: with the stayView's top at 300, a scrollY of 301
		// reports show, and scrolling back to 300 reports gone.
		boolean show = mScrollView.getScrollY() > getTopInScrollView(mStayView);
		if (show != mIsShow) {
			mIsShow = show;
			if (mStayViewListener != null) {
				if (show) {
					mStayViewListener.onStayViewShow();
				} else {
					mStayViewListener.onStayViewGone();
				}
			}
		}
	}

	/**
	 * view在ScrollView内容中的纵向位置
	 */
	private int getTopInScrollView(View view) {
		int top = view.getTop();
		ViewParent parent = view.getParent();
		// getTop is relative to the parent, so the loop adds each ancestor's top up to the
		// ScrollView. Example: a view at top 20 inside a layout at top 280 gives 300.
		while (parent instanceof View && parent != mScrollView) {
			top += ((View) parent).getTop();
			parent = parent.getParent();
		}
		return top;
	}
}
