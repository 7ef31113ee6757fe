/*
 * Input row for a plate number, split into a tappable prefix field and an editable number field;
 * getTotalCarNumber joins the two trimmed texts. A text watcher upper-cases the number once it
 * reaches exactly six characters. isNeedToEidtCarNumber reports whether the trimmed number holds
 * anything other than six characters. The prefix starts with a default value, and callers replace
 * it through setProvinceInfo.
 */
package com.ms.chebixia.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

@SuppressLint("NewApi")
public class CarInfoSelectNumberView extends RelativeLayout {
	private TextView mTvLeft;
	private TextView mTvProvince;
	private EditText mEdtCarNumber;

	private View mBottomLine;

	public CarInfoSelectNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public CarInfoSelectNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public CarInfoSelectNumberView(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_car_info_select_number_view, this);

		mTvLeft = (TextView) rootLayout.findViewById(R.id.tv_left);
		mTvProvince = (TextView) rootLayout.findViewById(R.id.tv_province);
		mTvProvince.setText("川");
		mEdtCarNumber = (EditText) rootLayout.findViewById(R.id.edt_car_number);

		/*
		 * 不断监听EditText值的变化，输入满6位时自动转换成大写
		 */
		mEdtCarNumber.addTextChangedListener(new TextWatcher() {
			// Holds the cursor position across the rewrite in afterTextChanged so it can be
			// restored after setText.
			int index = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputText = s.toString();
				// Only a length of exactly six triggers the rewrite, and five or seven characters
				// stay as typed. For example, "a12b3" is left alone, while "a12b3c" becomes
				// "A12B3C".
				if (inputText != null && inputText.length() == 6) {
					// The watcher is detached first because setText fires afterTextChanged again,
					// and with the text still six long it would re-enter this branch without end.
					mEdtCarNumber.removeTextChangedListener(this);
					index = mEdtCarNumber.getSelectionStart();
					mEdtCarNumber.setText(inputText.toUpperCase());
					// setText resets the cursor, so the position saved before it is put back.
					mEdtCarNumber.setSelection(index);
					mEdtCarNumber.addTextChangedListener(this);
				}
			}
		});

		mEdtCarNumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The cursor is shown only if it is currently hidden, and any exception thrown
					// here is swallowed, so the tap then has no other effect.
					if (!mEdtCarNumber.isCursorVisible()) {
						mEdtCarNumber.setCursorVisible(true);
					}
				} catch (Exception e) {
				}
			}
		});

		mBottomLine = rootLayout.findViewById(R.id.v_bottom_line);

		mBottomLine.setVisibility(View.VISIBLE);
	}

	public void setLeftTitle(String text) {
		mTvLeft.setText(text);
	}

	public void setProvinceInfo(String text) {
		mTvProvince.setText(text);
	}

	public void setProvinceInfoOnClickListener(OnClickListener onClickListener) {
		mTvProvince.setOnClickListener(onClickListener);
	}

	public void hideBottomLine() {
		mBottomLine.setVisibility(View.GONE);
	}

	/**
	 * Null or empty input leaves the current text unchanged; otherwise the cursor goes to the end.
	 * Passing six characters also runs the upper-casing watcher.
	 */
	public void setCarNumberInfo(String carNumber) {
		if (carNumber != null && carNumber.length() > 0) {
			mEdtCarNumber.setText(carNumber);
			mEdtCarNumber.setSelection(carNumber.length());
		}
	}

	public String getTotalCarNumber() {
		return new StringBuilder().append(mTvProvince.getText().toString().trim()).append(mEdtCarNumber.getText().toString().trim()).toString();
	}

	/**
	 * Returns true for an empty field or any trimmed length other than six. For example, "A123"
	 * gives true and "A12345" gives false.
	 */
	public boolean isNeedToEidtCarNumber() {
		return (mEdtCarNumber.getText().toString().trim().length() != 6);
	}

	/**
	 * Enables or disables the prefix and the number field together, so neither can be edited
	 * alone.
	 */
	public void setBarEnable(boolean enabled) {
		mTvProvince.setEnabled(enabled);
		mEdtCarNumber.setEnabled(enabled);
	}
}
