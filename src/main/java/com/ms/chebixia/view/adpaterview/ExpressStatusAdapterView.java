/*
 * Shows one entry in a delivery status timeline. The constructors inflate the entry layout and
 * keep its dot icon, connecting line and three text views. refreshView fills the texts from a
 * StatusLog and chooses the dot image and the line visibility from the entry's place in a list of
 * the given size.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.StatusLog;

/**
 * 快递列表
 * */
public class ExpressStatusAdapterView extends RelativeLayout {
	private static final String TAG = ExpressStatusAdapterView.class
			.getSimpleName();

	private ImageView mIvIcon;
	private TextView mTvLine;
	private TextView mTvStatus;
	private TextView mTvStatusTime;
	private TextView mTvStatusInfo;

	public ExpressStatusAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ExpressStatusAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ExpressStatusAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.adapter_view_express_status, this);
		mIvIcon = (ImageView) findViewById(R.id.iv_icon);
		mTvLine = (TextView) findViewById(R.id.tv_line);
		mTvStatus = (TextView) findViewById(R.id.tv_status);
		mTvStatusTime = (TextView) findViewById(R.id.tv_status_time);
		mTvStatusInfo = (TextView) findViewById(R.id.tv_status_info);
	}

	/**
	 * size is the total number of entries and position is this entry's zero-based index. With size
	 * 3, position 0 gets the highlighted dot, and position 2 gets the normal dot with its line
	 * hidden, so the line stops at the last entry. With size 1, the only entry gets both the
	 * highlight and no line.
	 */
	public void refreshView(StatusLog statusLog, int size, int position) {
		LoggerUtil.d(TAG, "refreshView string = " + statusLog + " postion = "
				+ position);
		mTvStatus.setText(statusLog.getStatusDesc());
		mTvStatusTime.setText(statusLog.getCreateTime());
		mTvStatusInfo.setText(statusLog.getNote());
		if (position == 0) {
			mIvIcon.setImageResource(R.drawable.bg_point_hl);
		} else {
			mIvIcon.setImageResource(R.drawable.bg_point_nor);
		}
		if (position == size - 1) {
			mTvLine.setVisibility(View.GONE);
		} else {
			mTvLine.setVisibility(View.VISIBLE);
		}
	}
}
