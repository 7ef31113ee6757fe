/*
 * Builds a fixed row of three numbered circles joined by flexible lines, all in code, and
 * recolours them from a single step number. initViews creates the views and keeps them in two
 * arrays, which setStep then walks. The line before step i takes the same colour as step i, so a
 * line is lit only when the step it leads into is lit.
 */
package com.framework.app.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

/**
 * 步骤条：1-2-3 的圆形序号以线相连，当前及之前的步骤高亮
 */
public class StepBar extends LinearLayout {

	private static final int STEP_COUNT = 3;
	private static final int COLOR_DONE = Color.parseColor("#FF6633");
	private static final int COLOR_TODO = Color.parseColor("#CCCCCC");

	private TextView[] mStepViews = new TextView[STEP_COUNT];

	/**
	 * There is one line per gap, so STEP_COUNT - 1 entries, and entry i - 1 is the line placed
	 * before step i.
	 */
	private View[] mLineViews = new View[STEP_COUNT - 1];

	public StepBar(Context context) {
		super(context);
		initViews(context);
	}

	public StepBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = DensityUtil.dip2px(context, 16);
		setPadding(padding, padding / 2, padding, padding / 2);
		int size = DensityUtil.dip2px(context, 24);
		for (int i = 0; i < STEP_COUNT; i++) {
			if (i > 0) {
				View line = new View(context);
				// Width 0 with weight 1 lets the lines share whatever width is left after the
				// fixed-size circles.
				LayoutParams lineParams = new LayoutParams(0, DensityUtil.dip2px(context, 1), 1);
				lineParams.leftMargin = lineParams.rightMargin = DensityUtil.dip2px(context, 4);
				addView(line, lineParams);
				mLineViews[i - 1] = line;
			}
			TextView step = new TextView(context);
			step.setText(String.valueOf(i + 1));
			step.setTextColor(Color.WHITE);
			step.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			step.setGravity(Gravity.CENTER);
			addView(step, new LayoutParams(size, size));
			mStepViews[i] = step;
		}
		// Every step starts grey.
		setStep(0);
	}

	/**
	 * @param step 当前步骤，从1开始；0表示都未完成
	 */
	public void setStep(int step) {
		for (int i = 0; i < STEP_COUNT; i++) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			// For step = 2, circles 0 and 1 are orange and circle 2 is grey; the line before
			// circle 1 is orange and the line before circle 2 is grey. Any value of 3 or more
			// lights everything, and 0 or less lights nothing.
			circle.setColor(i < step ? COLOR_DONE : COLOR_TODO);
			mStepViews[i].setBackgroundDrawable(circle);
			if (i > 0) {
				mLineViews[i - 1].setBackgroundColor(i < step ? COLOR_DONE : COLOR_TODO);
			}
		}
	}
}
