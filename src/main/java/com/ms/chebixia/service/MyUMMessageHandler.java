/*
 * Builds push notifications only while push is enabled in the application; otherwise
 * getNotification returns null and no broadcast is sent.
 */
package com.ms.chebixia.service;

import android.app.Notification;
import android.content.Context;

import com.framework.app.component.utils.BroadCastUtil;
import com.ms.chebixia.app.TApplication;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class MyUMMessageHandler extends UmengMessageHandler {

    @Override
    public Notification getNotification(Context context, UMessage uMessage) {
        Notification notification = null;
        if (TApplication.getInstance().isPushEnAble()) {
            // Sends "user_info_change" before building, which the home screen's receiver answers
            // by refetching user center data.
            BroadCastUtil.sendBroadCast(context, "user_info_change");
            notification = super.getNotification(context, uMessage);
        }
        return notification;
    }

}
