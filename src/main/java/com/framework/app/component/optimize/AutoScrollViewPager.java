/*
 * Handles the auto-scroll scheduling. startAutoScroll removes any pending runnable before it
 * posts, so at most one is queued at a time, and the runnable reposts itself after every step.
 * Attaching the pager starts the loop and detaching stops it. A touch down stops the loop, and
 * touch up or cancel restarts it with a full interval.
 */
package com.framework.app.component.optimize;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager：显示在窗口上时每隔interval毫秒翻到下一页，最后一页后回到第一页；手指按住时暂停。
 */
public class AutoScrollViewPager extends ViewPager {

	private static final long DEFAULT_INTERVAL = 1500;

	private long mInterval = DEFAULT_INTERVAL;

	private boolean mIsAutoScroll = false;

	/**
	 * The Handler is created without a Looper argument, so it binds to the looper of the thread
	 * that constructs the view.
	 */
	private final Handler mHandler = new Handler();

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// Example: with 3 pages at index 2, (2 + 1) % 3 = 0, so the pager wraps back to
				// the first page. With 0 or 1 pages it does not move, but the loop keeps running.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// The runnable reposts itself unconditionally, so the loop ends only through
			// removeCallbacks in stopAutoScroll.
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param interval 翻页间隔，毫秒
	 */
	public void setInterval(long interval) {
		this.mInterval = interval;
		// If the loop is running it is restarted, so the new interval applies from now. Otherwise
		// the value is only stored and takes effect on the next start.
		if (mIsAutoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping before super removes the queued runnable, which refers to this view, so it does
		// not run after the view leaves the window.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// dispatchTouchEvent receives every event, including those that child pages consume, so a
		// touch anywhere on the pager pauses scrolling.
		if (action == MotionEvent.ACTION_DOWN) {
			stopAutoScroll();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startAutoScroll() {
		mIsAutoScroll = true;
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.postDelayed(mScrollRunnable, mInterval);
	}

	private void stopAutoScroll() {
		mIsAutoScroll = false;
		mHandler.removeCallbacks(mScrollRunnable);
	}
}
