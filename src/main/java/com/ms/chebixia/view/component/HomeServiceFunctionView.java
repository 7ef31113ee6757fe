/*
 * Home panel with two entry tiles. One tile checks login. For a logged-in user it fetches a
 * service record from the server and routes to the comment screen or the request screen, depending
 * on the response; without login it opens the login screen. The other tile opens the conversation
 * screen with no check. The fetched result is kept in a field that each successful fetch
 * overwrites.
 */
package com.ms.chebixia.view.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.Xiuche;
import com.ms.chebixia.http.task.service.GetNeedRecordTask;
import com.ms.chebixia.ui.activity.service.SendRequestActivity;
import com.ms.chebixia.ui.activity.user.CommentActivity;
import com.ms.chebixia.ui.activity.user.ConversationActivity;
import com.ms.chebixia.ui.activity.user.LoginActivity;

public class HomeServiceFunctionView extends RelativeLayout {

	/**
	 * Kept so the click handlers and the callback can start activities. It is cast to Activity
	 * there, so the view needs an Activity context.
	 */
	private Context	mContext;

	private Xiuche mResult;

	public HomeServiceFunctionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public HomeServiceFunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public HomeServiceFunctionView(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.component_home_service_view, this);
		view.findViewById(R.id.rl_xiuche).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (TApplication.getInstance().isUserLogin()) {
					httpGetNeedRecord();
				} else {
					ActivityUtil.next((Activity) mContext, LoginActivity.class);
				}
			}
		});

		view.findViewById(R.id.rl_yijian).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityUtil.next((Activity) mContext, ConversationActivity.class);
			}
		});
	}

	/**
	 * Each tap on the tile creates a new task and sends a new GET. Navigation happens only in
	 * onSuccess, so when the request fails the user stays on the current screen.
	 */
	private void httpGetNeedRecord() {
		GetNeedRecordTask getNeedRecordTask = new GetNeedRecordTask();
		getNeedRecordTask.setBeanClass(Xiuche.class, 0);
		getNeedRecordTask.setCallBack(new IHttpResponseHandler<Xiuche>() {

			@Override
			public void onSuccess(int code, Xiuche result) {
				// A null or empty uncommented list sends the user to the request screen, with the
				// whole result passed under "NeedRecord". Any entry in that list, even a single
				// one, sends the user to the comment screen instead, with no extras.
				mResult = result;

				// 判断是否有未评论的记录,如果有跳转评论界面,如果没有跳转发送请求界面
				if (mResult.getUnIscommented() == null || (mResult.getUnIscommented().size() == 0)) {
					// 跳到发送请求界面
					Bundle bundle = new Bundle();
					// putSerializable compiles here only because Xiuche is Serializable.
					bundle.putSerializable("NeedRecord", mResult);
					ActivityUtil.next((Activity) mContext, SendRequestActivity.class, bundle);
				} else {
					// 跳到评论界面
					ActivityUtil.next((Activity) mContext, CommentActivity.class);
				}
			}

			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}
		});
		getNeedRecordTask.doGet(mContext);
	}
}
