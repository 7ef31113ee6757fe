/*
 * TextView with a preset bordered background, centered small white text and tight padding, whose
 * fill color can be changed per instance through setBgColor.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ms.chebixia.R;

/**
 * 带有边框颜色的TextView
 */
public class ColorBorderTextView extends TextView {

	public ColorBorderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public ColorBorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public ColorBorderTextView(Context context) {
		super(context);
		
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.bg_color_border_textview);
		// The padding values are raw pixels while the int text size is in scaled pixels, so only
		// the text scales with screen density.
		setPadding(5, 1, 5, 1);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(12);
	}

	public void setBgColor(int color) {
		// mutate() gives this view its own drawable state, so the new color does not carry over to
		// other views using the same background resource. The cast needs the background to still
		// be a GradientDrawable.
		GradientDrawable gradientDrawable = (GradientDrawable) getBackground().mutate();
		gradientDrawable.setColor(color);
	}
}
