/*
 * Base activity that registers one local receiver for the action user_logout_success in onCreate,
 * finishes when it fires, and removes the receiver in onDestroy.
 */
package com.ms.chebixia.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.framework.app.component.activity.BaseActivity;

/**
 * 需要登录的界面的基类：收到用户退出登录的广播 user_logout_success 时关闭
 */
public class UserLogOutFinishActivity extends BaseActivity {

	private BroadcastReceiver mUserLogOutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Local broadcasts reach only receivers in this process, so the logout sender must also go
		// through LocalBroadcastManager.
		LocalBroadcastManager.getInstance(this).registerReceiver(mUserLogOutReceiver,
				new IntentFilter("user_logout_success"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; a subclass that overrides either method must
		// call super to keep the pair intact.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mUserLogOutReceiver);
		super.onDestroy();
	}
}
