/*
 * Builds a toast's view in code, a rounded translucent box with a white line above a larger gold
 * count, and shows it centred on screen for a short time.
 */
package com.ms.chebixia.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 获得金币的提示：屏幕中间显示获得的金币数
 */
public class GetGoldToast {

	/**
	 * 显示 "恭喜您获得 +score 金币"
	 */
	@SuppressWarnings("deprecation")
	public static void showGetGoldToast(Activity activity, int score) {
		float density = activity.getResources().getDisplayMetrics().density;
		// 16 dp converted to pixels: at density 2.0 this gives 32 px of vertical padding and 64 px
		// of horizontal padding.
		int padding = (int) (16 * density);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding * 2, padding, padding * 2, padding);
		GradientDrawable background = new GradientDrawable();
		// ARGB colour: black with alpha 0xCC, so the screen shows faintly through the box.
		background.setColor(0xCC000000);
		background.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(background);

		TextView title = new TextView(activity);
		title.setText("恭喜您获得");
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		layout.addView(title);

		TextView gold = new TextView(activity);
		gold.setText("+" + score + " 金币");
		gold.setTextColor(0xFFFFC600);
		gold.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		layout.addView(gold);

		// The toast itself gets the application context, while its child views were built with the
		// activity.
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
