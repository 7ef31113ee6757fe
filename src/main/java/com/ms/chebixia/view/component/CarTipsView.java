/*
 * Two-line tip area whose texts come from a notice list read from local storage under the key
 * "notice_info". Construction fills each line from entries with particular ids.
 * setDisableEditReason later overrides the first line and hides the second. The list is read from
 * storage again on each of these calls rather than kept in a field, and when it is null or empty
 * the lines keep their layout text.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.user.NoticeInfo;
import com.ms.chebixia.utils.FileUtil;

import java.util.List;

public class CarTipsView extends RelativeLayout {
	private static final String TAG = CarTipsView.class.getSimpleName();
	private TextView mTvTips1;
	private TextView mTvTips2;

	public CarTipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public CarTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public CarTipsView(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_car_tips_view, this);

		mTvTips1 = (TextView) findViewById(R.id.tv_tips1);
		mTvTips2 = (TextView) findViewById(R.id.tv_tips2);

		@SuppressWarnings("unchecked")
		List<NoticeInfo> noticeInfos = (List<NoticeInfo>) FileUtil.readFile(context, "notice_info");
		// Every entry is scanned without stopping, so if several entries share id 4 or id 5, the
		// last one wins for that line.
		if (noticeInfos != null && noticeInfos.size() > 0) {
			for (int i = 0; i < noticeInfos.size(); i++) {
				if (noticeInfos.get(i).id == 4) {
					mTvTips1.setText(noticeInfos.get(i).getName());
				}
				if (noticeInfos.get(i).id == 5) {
					mTvTips2.setText(noticeInfos.get(i).getName());
				}
			}
		}
	}

	/**
	 * Picks the entry with id 6 when isFinishState is false and id 7 when it is true, stopping at
	 * the first match. The chosen name goes to the first line, which is made visible, and the
	 * second line is hidden. With no matching entry, both lines stay as they were.
	 */
	public void setDisableEditReason(boolean isFinishState) {
		@SuppressWarnings("unchecked")
		List<NoticeInfo> noticeInfos = (List<NoticeInfo>) FileUtil.readFile(getContext(), "notice_info");
		LoggerUtil.d(TAG, "setDisableEditReason noticeInfos =" + noticeInfos + " isFinishState = " + isFinishState);
		if (noticeInfos != null && noticeInfos.size() > 0) {
			for (int i = 0; i < noticeInfos.size(); i++) {
				if (noticeInfos.get(i).id == 6 && (!isFinishState)) {
					mTvTips1.setVisibility(View.VISIBLE);
					mTvTips1.setText(noticeInfos.get(i).getName());
					mTvTips2.setVisibility(View.GONE);
					return;
				} else if (noticeInfos.get(i).id == 7 && (isFinishState)) {
					mTvTips1.setVisibility(View.VISIBLE);
					mTvTips1.setText(noticeInfos.get(i).getName());
					mTvTips2.setVisibility(View.GONE);
					return;
				}
			}
		}
	}
}
