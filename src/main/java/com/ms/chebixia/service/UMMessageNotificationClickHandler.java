/*
 * Routes taps on push notifications to a screen picked from the message's "url" extra. A message
 * without extras broadcasts a message count change and opens the message list. Otherwise the url
 * is tested, in order, for "jumpToInsurance", "activity" and "openOrderDetail"; anything else, or
 * no url, also opens the message list. Every branch starts its activity with
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-activity Context, and
 * the superclass handler runs last in all cases.
 */
package com.ms.chebixia.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.ui.activity.insurance.InsuranceIndexActivity;
import com.ms.chebixia.ui.activity.user.MessageActivity;
import com.ms.chebixia.ui.activity.user.OrderDetailActivity;
import com.ms.chebixia.ui.activity.user.WebActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UMMessageNotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        if (uMessage == null || uMessage.extra == null) {
            try {
                // A failure of this broadcast is ignored so the message list still opens; the home
                // screen listens for this action and refetches user center data, refreshing its
                // unread icon.
                BroadCastUtil.sendBroadCast(context, "user_message_count_change");
            } catch (Exception e) {
            }
            Intent intent = new Intent(context, MessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            // A missing "url" key yields null and falls to the message list below.
            String url = uMessage.extra.get("url");
            if (url != null) {

                // These are substring tests taken in order, so a url containing both
                // "jumpToInsurance" and "activity" opens the insurance screen, and any url with
                // "activity" anywhere, even inside another word, opens the web page.
                if (url.contains("jumpToInsurance")) {
                    // 车险
                    try {
                        Intent intent = new Intent(context, InsuranceIndexActivity.class);
                        Bundle bundle = new Bundle();
                        // Parameters are read by position, not by name.
                        // "jumpToInsurance?company_name=A&company_id=7" gives the name "A" and the
                        // id 7, which must parse as a long. Any parse failure is swallowed and no
                        // screen opens.
                        String params = url.split("\\?")[1];
                        // company_name
                        String company_name = params.split("\\&")[0].split("=")[1];
                        // company_id
                        String company_id = params.split("\\&")[1].split("=")[1];
                        bundle.putString("company_name", company_name);
                        bundle.putLong("company_id", Long.parseLong(company_id));
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                } else if (url.contains("activity")) {
                    // The full url, query included, is handed to the web screen; "from_activity"
                    // marks the start as coming from a push.
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "活动");
                    bundle.putString("url", url);
                    String[] urlParts = url.split("\\?");
                    // The id is the text between the first and second '=' of the query, so "?id=5"
                    // gives "5". Without a query or an '=' there is no id.
                    String activityId = null;
                    try {
                        activityId = urlParts[1].split("=")[1];
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                    LoggerUtil.e("key: ", activityId);
                    bundle.putString("from_activity", "push");
                    if (activityId != null) {
                        bundle.putString("key_activity", activityId);
                    }
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (url.contains("openOrderDetail")) {
                    try {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        // Three parameters are read by position:
                        // "openOrderDetail?order_id=12&order_status=3&iscomment=0" gives order 12
                        // as a long and status 3 and flag 0 as ints. Fewer than three pairs, a
                        // missing query or a non-numeric value throws, and the catch swallows it
                        // so no screen opens.
                        String params = url.split("\\?")[1];
                        // order_id
                        String order_id = params.split("\\&")[0].split("=")[1];
                        // order_status
                        String order_status = params.split("\\&")[1].split("=")[1];
                        // iscomment
                        String iscomment = params.split("\\&")[2].split("=")[1];
                        Bundle bundle = new Bundle();
                        bundle.putLong("order_id", Long.parseLong(order_id));
                        bundle.putInt("order_status", Integer.parseInt(order_status));
                        bundle.putInt("iscomment", Integer.parseInt(iscomment));
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    // Urls matching none of the three markers fall back to the message list.
                    Intent intent = new Intent(context, MessageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, MessageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        // Runs after whichever branch was taken, including those that already started an activity.
        super.dealWithCustomAction(context, uMessage);
    }

}
