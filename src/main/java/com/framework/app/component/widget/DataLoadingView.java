/*
 * Load-state overlay with a progress bar above an info text. Loading shows the overlay with the
 * spinner and a fixed text. Failure shows the overlay, hides the spinner and shows the error.
 * Success hides the whole overlay.
 */
package com.framework.app.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

/**
 * 数据加载状态层：加载中、加载失败时盖住内容，加载成功后隐藏。创建后即为“加载中”。
 */
public class DataLoadingView extends LinearLayout {

	private ProgressBar mProgressBar;

	private TextView mTvInfo;

	public DataLoadingView(Context context) {
		super(context);
		initViews(context);
	}

	public DataLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		// 挡住下面内容的点击
		setClickable(true);

		mProgressBar = new ProgressBar(context);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTvInfo = new TextView(context);
		mTvInfo.setTextColor(Color.parseColor("#999999"));
		mTvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTvInfo.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtil.dip2px(context, 12);
		addView(mTvInfo, params);

		// The view starts in the loading state as soon as it is constructed.
		showDataLoading();
	}

	public void showDataLoading() {
		setVisibility(VISIBLE);
		// The spinner is shown again here because showDataLoadFailed hides it, so retrying after a
		// failure brings the spinner back.
		mProgressBar.setVisibility(VISIBLE);
		mTvInfo.setText("正在加载...");
	}

	public void showDataLoadSuccess() {
		// GONE rather than INVISIBLE, so the hidden overlay also takes no layout space.
		setVisibility(GONE);
	}

	public void showDataLoadFailed(String error) {
		setVisibility(VISIBLE);
		mProgressBar.setVisibility(GONE);
		// A null or empty error falls back to the default failure text.
		mTvInfo.setText(TextUtils.isEmpty(error) ? "加载失败" : error);
	}
}
