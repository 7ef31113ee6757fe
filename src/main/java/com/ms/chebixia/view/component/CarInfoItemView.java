/*
 * Row with a left label, a right value and a bottom divider. The value starts as a placeholder
 * prompt in the prompt color and switches to the info color once a caller sets real text.
 * getRightInfo reads back whatever is shown, so before any setRightInfo call it returns the
 * trimmed placeholder rather than an empty string.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

public class CarInfoItemView extends RelativeLayout {
	private TextView mTvLeft;
	private TextView mTvRight;
	private View mBottomLine;

	public CarInfoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public CarInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public CarInfoItemView(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_car_info_item_view, this);

		mTvLeft = (TextView) rootLayout.findViewById(R.id.tv_left);
		mTvRight = (TextView) rootLayout.findViewById(R.id.tv_right);

		mTvRight.setText("请选择");
		// The prompt color marks the placeholder; setRightInfo replaces it with the info color.
		mTvRight.setTextColor(context.getResources().getColor(R.color.txt_prompt_color));

		mBottomLine = rootLayout.findViewById(R.id.v_bottom_line);
		
		// The divider is shown by default, and hideBottomLine is the only member that removes it.
		mBottomLine.setVisibility(View.VISIBLE);
	}

	public void setLeftTitle(String text) {
		mTvLeft.setText(text);
	}

	/**
	 * Any text, including an empty string, switches the color to the info color, and no member
	 * switches it back to the prompt color.
	 */
	public void setRightInfo(String text) {
		mTvRight.setText(text);
		mTvRight.setTextColor(getContext().getResources().getColor(R.color.txt_info_color));
	}

	public void hideBottomLine() {
		mBottomLine.setVisibility(View.GONE);
	}

	/**
	 * The text is trimmed, so surrounding whitespace is not returned.
	 */
	public String getRightInfo() {
		return mTvRight.getText().toString().trim();
	}
}
