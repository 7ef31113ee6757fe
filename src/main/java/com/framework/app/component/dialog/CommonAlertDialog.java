/*
 * One-button notice dialog. It reuses CommonNoticeDialog.buildContent for the title and message,
 * appends a full-width confirm button that only dismisses the dialog, and sets the content width
 * to 80% of the screen width.
 */
package com.framework.app.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 只有一个“确定”按钮的提示框，点击后关闭
 */
public class CommonAlertDialog extends Dialog {

	public CommonAlertDialog(Context context, String title, String message) {
		super(context);
		// requestWindowFeature must run before setContentView; called afterwards, it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = CommonNoticeDialog.buildContent(context, title, message);
		Button button = new Button(context);
		button.setText("确定");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Example: on a screen 1080 px wide, the content is (int)(1080 * 0.8) = 864 px wide.
		setContentView(root, new ViewGroup.LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The transparent window background means only the white content layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
