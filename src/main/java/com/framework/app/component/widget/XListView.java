/*
 * A ListView with pull-down refresh and with load-more, triggered by a tap or automatically, using
 * a header and footer built in code. onTouchEvent turns drags at the top of the list into header
 * height changes. On release it either starts a refresh or springs the header back, using a
 * Scroller stepped by a posted Runnable. Load-more starts from a footer tap or when onScroll
 * reaches the end. mPullRefreshing and mPullLoading mark a request in flight until the caller ends
 * it with onRefreshComplete or onLoadMoreComplete. While a refresh runs, load-more is refused.
 */
package com.framework.app.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

/**
 * 下拉刷新、加载更多的列表。
 * <p>
 * 列表在最顶部时下拉，头部露出，超过头部高度后松开即刷新(onRefresh)；刷新完成后调用onRefreshComplete收起头部。
 * 点击底部“加载更多”，或开启自动加载后滑到底部，即加载更多(onLoadMore)；完成后调用onLoadMoreComplete。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 本次请求是下拉刷新还是加载更多 */
	public enum XListRefreshType {
		ON_PULL_REFRESH, ON_LOAD_MORE
	}

	/**
	 * The listener must later call onRefreshComplete or onLoadMoreComplete. Otherwise the
	 * in-flight flag stays set: a stuck refresh blocks every load-more and any new pull refresh.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * NORMAL shows the pull hint, READY means releasing now would refresh, and REFRESHING shows
	 * the spinner.
	 */
	private static final int HEADER_STATE_NORMAL = 0;
	private static final int HEADER_STATE_READY = 1;
	private static final int HEADER_STATE_REFRESHING = 2;

	/** 手指移动距离与头部露出高度之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * The spring-back lasts 300 ms and its height is redrawn every 16 ms, so about 19 steps.
	 */
	private static final int SCROLL_DURATION = 300;
	private static final int FRAME_DELAY = 16;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	private Scroller mScroller;
	/**
	 * -1 means no drag is in progress. The value is reset on UP or CANCEL and seeded again from
	 * the next event.
	 */
	private float mLastY = -1;

	// 头部: mHeaderView(包裹) > mHeaderContainer(高度即露出高度) > mHeaderContent(固定高度)
	private LinearLayout mHeaderView;
	/**
	 * The container's layout height, starting at 0, is the visible header height. Gravity BOTTOM
	 * pins the fixed-height content to the bottom edge, so pulling reveals it from the bottom up.
	 */
	private LinearLayout mHeaderContainer;
	private LinearLayout mHeaderContent;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHint;
	/**
	 * 60dp. This is the pull distance past which a release refreshes, and the height the header
	 * rests at while refreshing.
	 */
	private int mHeaderContentHeight;
	private int mHeaderState = HEADER_STATE_NORMAL;

	// 底部
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHint;
	private boolean mIsFooterAdded = false;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;
	private boolean mEnableAutoRefresh = false;
	private boolean mEnableAutoLoadMore = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// The list registers itself through super because the override of setOnScrollListener only
		// stores the caller's listener for forwarding.
		super.setOnScrollListener(this);

		mHeaderContentHeight = DensityUtil.dip2px(context, 60);
		initHeader(context);
		initFooter(context);
		// The header is added as non-selectable before any adapter is set; the footer waits until
		// setAdapter.
		addHeaderView(mHeaderView, null, false);
		setPullLoadEnable(mEnablePullLoad);
	}

	private void initHeader(Context context) {
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer.setGravity(Gravity.BOTTOM);
		// Height 0 hides the header at first. setHeaderVisibleHeight changes this layout parameter
		// later.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				mHeaderContentHeight));

		mHeaderProgressBar = newSmallProgressBar(context);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderProgressBar);
		mHeaderHint = newHintTextView(context, "下拉刷新");
		mHeaderContent.addView(mHeaderHint);
	}

	private void initFooter(Context context) {
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 50)));

		mFooterProgressBar = newSmallProgressBar(context);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgressBar);
		mFooterHint = newHintTextView(context, "加载更多");
		mFooterContent.addView(mFooterHint);
		// Taps go through startLoadMore, which ignores them while load-more is disabled, already
		// loading, or refreshing.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	private ProgressBar newSmallProgressBar(Context context) {
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		int size = DensityUtil.dip2px(context, 20);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DensityUtil.dip2px(context, 8);
		progressBar.setLayoutParams(params);
		return progressBar;
	}

	private TextView newHintTextView(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return textView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且不可被选中(不触发onItemClick)
		if (!mIsFooterAdded) {
			mIsFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.mListViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// The caller's listener is only stored and forwarded to, so this view stays the real
		// scroll listener and its auto load-more check keeps running.
		this.mScrollListener = listener;
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// The touch code also checks mEnablePullRefresh, so while this is disabled the header is
		// not pulled open at all.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否显示底部“加载更多”
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// 正在加载时保持加载状态，等onLoadMoreComplete
			setFooterLoading(mPullLoading);
			mFooterContent.setVisibility(View.VISIBLE);
		} else {
			// Disabling drops any in-flight load flag. A later onLoadMoreComplete then does
			// nothing, and re-enabling shows the idle text.
			mPullLoading = false;
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否在显示到窗口时自动刷新一次
	 */
	public void setAutoRefreshEnable(boolean enable) {
		mEnableAutoRefresh = enable;
	}

	/**
	 * 是否在滑到底部时自动加载更多(仍需允许加载更多)
	 */
	public void setAutoLoadMoreEnable(boolean enable) {
		mEnableAutoLoadMore = enable;
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		// The guard makes extra calls harmless. The flag is cleared before resetHeaderHeight so
		// the header springs to 0 rather than stopping at the content height.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(HEADER_STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多结束，底部恢复为“加载更多”
	 */
	public void onLoadMoreComplete() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on every attach when auto refresh is on and no refresh is running. It opens the
		// header to full content height at once, without animation, and then calls the listener.
		if (mEnableAutoRefresh && mEnablePullRefresh && !mPullRefreshing) {
			setHeaderVisibleHeight(mHeaderContentHeight);
			startRefresh();
		}
	}

	private void startRefresh() {
		// The flag is set before the listener runs, so an onRefreshComplete made inside onRefresh
		// finds it set and can clear it.
		mPullRefreshing = true;
		setHeaderState(HEADER_STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// This keeps load-more from overlapping either a refresh or another load.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(loading ? "正在加载..." : "加载更多");
	}

	private void setHeaderState(int state) {
		// Repeated states are skipped, because updateHeaderHeight calls this on every move event.
		if (state == mHeaderState) {
			return;
		}
		mHeaderState = state;
		switch (state) {
		case HEADER_STATE_READY:
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHint.setText("松开刷新");
			break;
		case HEADER_STATE_REFRESHING:
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHint.setText("正在加载...");
			break;
		default:
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHint.setText("下拉刷新");
			break;
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		params.height = height;
		mHeaderContainer.setLayoutParams(params);
	}

	private void updateHeaderHeight(float delta) {
		// Adds the scaled drag to the current height. While not refreshing, the state becomes
		// READY above the content height and NORMAL otherwise. For example, with 120px content,
		// going from 100px to 130px switches the hint to release-to-refresh.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? HEADER_STATE_READY : HEADER_STATE_NORMAL);
		}
		setSelection(0);
	}

	/**
	 * 头部回弹：刷新中停在头部高度，否则完全收起
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header at or below the content height stays where it is. Only a
		// taller one springs down to the content height.
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		// Animates y from the current height to finalHeight. For example, while refreshing with
		// 120px content, a 180px header gets dy = -60 over 300 ms.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// Dropping any pending run first keeps a single frame loop going.
		removeCallbacks(mResetHeaderRunnable);
		post(mResetHeaderRunnable);
	}

	/** 逐帧改变头部高度，直到回弹结束 */
	private final Runnable mResetHeaderRunnable = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the animation has ended or was
			// force-finished, which stops the loop.
			if (mScroller.computeScrollOffset()) {
				setHeaderVisibleHeight(mScroller.getCurrY());
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			// 按下时停止回弹，头部随手指移动
			mScroller.forceFinished(true);
			removeCallbacks(mResetHeaderRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header follows the finger only at the top of the list, and only if it is already
			// open or the finger moves down. Dividing by 1.8 means a 90px drag opens 50px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A release starts a refresh only past the content height. At the top, the header then
			// always springs back: to the content height while refreshing, otherwise to 0.
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderContentHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			break;
		default:
			break;
		}
		// The base list still gets every event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// 底部露出且已有数据时自动加载更多
		int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		if (mEnableAutoLoadMore && mEnablePullLoad && dataCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
