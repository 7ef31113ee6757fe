/*
 * Two-button dialog. The constructor builds the shared title and message block, then adds a row
 * holding a cancel button and a confirm button, which report DialogResult.No and DialogResult.Yes
 * to the interface. The dialog never dismisses itself, so the caller must dismiss it, as
 * BaseActivity.showChoiceDialog does. buildContent has package access and is also used by
 * CommonAlertDialog. Like that dialog, it uses 80% of the screen width and a transparent window
 * background.
 */
package com.framework.app.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DensityUtil;

/**
 * 带“取消”“确定”两个按钮的提示框。按钮只回调结果，由调用方决定何时关闭。
 */
public class CommonNoticeDialog extends Dialog {

	public enum DialogResult {
		Yes, No
	}

	public interface DialogButtonInterface {
		void onDialogButtonClick(DialogResult dialogResult);
	}

	/**
	 * May be null. In that case button clicks do nothing and the dialog stays open until it is
	 * canceled some other way.
	 */
	private DialogButtonInterface mDialogButtonInterface;

	public CommonNoticeDialog(Context context, String title, String message,
			DialogButtonInterface dialogButtonInterface) {
		super(context);
		this.mDialogButtonInterface = dialogButtonInterface;
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = buildContent(context, title, message);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		// Both buttons have width 0 and weight 1, so they split the row evenly whatever their text
		// length.
		buttons.addView(buildButton(context, "取消", DialogResult.No),
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(buildButton(context, "确定", DialogResult.Yes),
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root, new ViewGroup.LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Each button captures its own final result value, so one click listener shape serves both
	 * buttons.
	 */
	private Button buildButton(Context context, String text, final DialogResult result) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialogButtonInterface != null) {
					mDialogButtonInterface.onDialogButtonClick(result);
				}
			}
		});
		return button;
	}

	/**
	 * 标题和内容，提示类对话框共用
	 */
	static LinearLayout buildContent(Context context, String title, String message) {
		// Example: at density 2.0, dip2px(16) gives 32 px of padding on the top and sides, and 16
		// px at the bottom. The smaller bottom padding keeps the buttons closer to the lower edge.
		int padding = DensityUtil.dip2px(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding / 2);

		TextView tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextColor(Color.parseColor("#333333"));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		tvTitle.setGravity(Gravity.CENTER);
		root.addView(tvTitle);

		// The message gets the full padding above and below, which separates it from the title and
		// from whatever the caller appends.
		TextView tvMessage = new TextView(context);
		tvMessage.setText(message);
		tvMessage.setTextColor(Color.parseColor("#666666"));
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setPadding(0, padding, 0, padding);
		root.addView(tvMessage);
		return root;
	}
}
