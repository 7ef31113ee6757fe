/*
 * A centred vertical stack of an image above a grey caption, built in code, used in place of a
 * list that has no rows. The caption starts with a default text, and setEmptyInfo replaces the
 * image and the text together.
 */
package com.framework.app.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

/**
 * 列表无数据时显示的图片和文字，作为列表的EmptyView使用
 */
public class XListEmptyView extends LinearLayout {

	private ImageView mIvEmpty;

	private TextView mTvEmpty;

	public XListEmptyView(Context context) {
		super(context);
		initViews(context);
	}

	public XListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		// No image is set here, so the picture stays empty until setEmptyInfo supplies a resource.
		mIvEmpty = new ImageView(context);
		addView(mIvEmpty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTvEmpty = new TextView(context);
		mTvEmpty.setTextColor(Color.parseColor("#999999"));
		mTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTvEmpty.setGravity(Gravity.CENTER);
		mTvEmpty.setText("暂无数据");
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Places the caption 12dp below the image.
		params.topMargin = DensityUtil.dip2px(context, 12);
		addView(mTvEmpty, params);
	}

	/**
	 * @param resId 无数据时的图片
	 * @param info 无数据时的文字
	 */
	public void setEmptyInfo(int resId, String info) {
		mIvEmpty.setImageResource(resId);
		mTvEmpty.setText(info);
	}
}
