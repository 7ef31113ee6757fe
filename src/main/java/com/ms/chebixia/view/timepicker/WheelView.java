/*
 * Custom view that draws a vertical wheel of adapter texts, with the current item between two
 * lines. Its state is mCurrentItem plus mScrollOffset. Dragging adds finger movement to the
 * offset, adjustCurrentItem turns each half row into a step of the current item, and on release
 * scrollToCenter animates the offset back to zero. A tap without a drag jumps to the tapped row
 * through an animated setCurrentItem. setAdapter must come before setCurrentItem, which reads the
 * adapter unguarded, while drawing and touch handling both tolerate a null adapter.
 */
package com.ms.chebixia.view.timepicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * 滚轮选择器：竖直排列的文字，中间一行为当前条目，上下拖动或点击上下的条目来选择
 */
public class WheelView extends View {

	/** 可见的条目数 */
	private static final int VISIBLE_ITEMS = 5;

	private static final int COLOR_CURRENT = 0xFF333333;
	private static final int COLOR_OTHER = 0xFFAAAAAA;
	private static final int COLOR_LINE = 0xFFDDDDDD;

	/** 回到中间的动画时长，毫秒 */
	private static final int SCROLL_DURATION = 200;

	/** 文字大小(像素)，条目高度为它的两倍；在设置适配器前修改 */
	public int TEXT_SIZE;

	private ArrayWheelAdapter<?> mAdapter;

	/**
	 * Index of the row drawn at the centre, kept within 0 to count-1 by setCurrentItem and
	 * adjustCurrentItem.
	 */
	private int mCurrentItem;

	/** 拖动或动画中的偏移(像素)，向下为正 */
	private float mScrollOffset;

	/**
	 * mDownY decides when the finger has passed the touch slop, and mLastY gives the per-event
	 * delta while dragging.
	 */
	private float mDownY;
	private float mLastY;
	private boolean mIsDragging;
	private int mTouchSlop;

	/**
	 * Holds one settle animation at a time; stopScrolling cancels it before any new touch, item
	 * change or detach.
	 */
	private ValueAnimator mAnimator;

	private Paint mTextPaint;
	private Paint mLinePaint;

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		// The text size is 18sp converted to pixels, so the rows follow the user's font scale.
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources()
				.getDisplayMetrics());
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint = new Paint();
		mLinePaint.setColor(COLOR_LINE);
		mLinePaint.setStrokeWidth(2);
	}

	/**
	 * 设置数据，当前条目回到第一个
	 */
	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		stopScrolling();
		mAdapter = adapter;
		mCurrentItem = 0;
		mScrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * @param index 条目位置，超出范围时取最近的一端
	 * @param animated true 时滚动到该条目，否则直接跳到该条目
	 */
	public void setCurrentItem(int index, boolean animated) {
		// Clamps the index: with 10 items, -3 becomes 0 and 12 becomes 9. An empty adapter gives
		// max(0, min(index, -1)) = 0.
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		stopScrolling();
		if (animated) {
			// 换成新条目后画面不动，再从当前偏移滚回中间
			mScrollOffset += (index - mCurrentItem) * getItemHeight();
			mCurrentItem = index;
			scrollToCenter();
		} else {
			mCurrentItem = index;
			mScrollOffset = 0;
			invalidate();
		}
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = mAdapter == null ? 0 : mAdapter.getMaximumLength();
		// Width is (text length, at least 4, plus 2) times the text size: length 6 with 54px text
		// gives 8 * 54 = 432px plus padding. resolveSize then applies the parent's spec.
		int width = (Math.max(length, 4) + 2) * TEXT_SIZE + getPaddingLeft() + getPaddingRight();
		// Five rows tall: with 54px text that is 5 * 108 = 540px plus padding.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	private float getCenterY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getCenterY();
		// 当前条目上下的两条线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
		if (mAdapter == null || itemHeight == 0) {
			return;
		}
		mTextPaint.setTextSize(TEXT_SIZE);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Shift from the row centre to the baseline that centres the glyphs vertically: an ascent
		// of -40 and a descent of 10 give 15, so the glyphs span y-25 to y+25.
		float baseline = -(fm.ascent + fm.descent) / 2;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		// Draws one extra row beyond the visible ones on each side, so rows sliding in at the
		// edges appear; with 5 visible rows, half is 3.
		int half = VISIBLE_ITEMS / 2 + 1;
		// 偏移超过一行时(动画中)，画的是偏移后落在可见范围内的条目
		int shift = Math.round(mScrollOffset / itemHeight);
		for (int i = -half - shift; i <= half - shift; i++) {
			String text = mAdapter.getItem(mCurrentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + mScrollOffset;
			// Only the row within half a row of the centre gets the dark colour, so during a drag
			// the colour moves to whichever row crosses the middle.
			mTextPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? COLOR_CURRENT : COLOR_OTHER);
			canvas.drawText(text, centerX, y + baseline, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopScrolling();
			mDownY = mLastY = event.getY();
			mIsDragging = false;
			ViewParent parent = getParent();
			if (parent != null) {
				// Stops a scrolling parent from taking the vertical drag away from the wheel.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// Movement within the touch slop still counts as a possible tap, so small jitter does
			// not scroll the wheel.
			if (!mIsDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mIsDragging = true;
			}
			if (mIsDragging) {
				mScrollOffset += y - mLastY;
				adjustCurrentItem();
				invalidate();
			}
			mLastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (!mIsDragging) {
				// 点击：滚到被点的条目
				int rows = Math.round((event.getY() - getCenterY()) / getItemHeight());
				setCurrentItem(mCurrentItem + rows, true);
			} else {
				scrollToCenter();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			scrollToCenter();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 拖过半行即换到相邻的条目；两端最多拖出半行
	 */
	private void adjustCurrentItem() {
		float halfHeight = getItemHeight() / 2f;
		// A downward drag (positive offset) moves toward earlier items. Each step takes a full row
		// off the offset, so the drawn position does not change; for example, an offset of 130
		// with 100px rows becomes the previous item with an offset of 30.
		while (mScrollOffset > halfHeight && mCurrentItem > 0) {
			mCurrentItem--;
			mScrollOffset -= getItemHeight();
		}
		while (mScrollOffset < -halfHeight && mCurrentItem < mAdapter.getItemsCount() - 1) {
			mCurrentItem++;
			mScrollOffset += getItemHeight();
		}
		// At the first or last item the loops stop, so this clamp limits overscroll to half a row.
		mScrollOffset = Math.max(-halfHeight, Math.min(halfHeight, mScrollOffset));
	}

	/**
	 * 把当前条目滚回中间
	 */
	private void scrollToCenter() {
		// There is nothing to animate, but the view still redraws so it shows the final state.
		if (mScrollOffset == 0) {
			invalidate();
			return;
		}
		mAnimator = ValueAnimator.ofFloat(mScrollOffset, 0);
		mAnimator.setDuration(SCROLL_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animation assumes mCurrentItem stays fixed; any touch or setCurrentItem
				// cancels it first through stopScrolling.
				mScrollOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	private void stopScrolling() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling here keeps the animator from updating a view that has left the window.
		stopScrolling();
		super.onDetachedFromWindow();
	}
}
