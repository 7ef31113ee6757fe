// Stand-in for the UMeng push SDK, which no registry serves: handles the click on a push
// notification; the base class does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/**
	 * 自定义的点击行为
	 */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
