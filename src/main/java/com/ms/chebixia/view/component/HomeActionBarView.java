/*
 * Home screen header with a city label, a search title, a user-centre zone and a new-message
 * badge. Tapping the search title opens the search screen directly. Clicks on the city label and
 * the user-centre zone go to handlers the caller supplies. The badge starts hidden and is toggled
 * by showNewsMsgIcon and hideNewsMsgIcon.
 */
package com.ms.chebixia.view.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.ui.activity.search.SearchActivity;

public class HomeActionBarView extends RelativeLayout {
	private TextView mTvCity;
	private ViewGroup mVgUserCenter;
	private ImageView mIvMsgNew;
	private TextView mTxtSearchView;

	public HomeActionBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	public HomeActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}

	public HomeActionBarView(Context context) {
		super(context);

		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_home_actionbar_view, this);

		mTvCity = (TextView) rootLayout.findViewById(R.id.tv_city);
		mVgUserCenter = (ViewGroup) rootLayout.findViewById(R.id.rl_user_center_zone);
		mIvMsgNew = (ImageView) rootLayout.findViewById(R.id.iv_msg_new);
		// This lookup runs on this view rather than on rootLayout; both are the same object
		// because inflate with a root returns that root.
		mTxtSearchView = (TextView) findViewById(R.id.tv_title);
		mTxtSearchView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The context is cast to Activity, so this view must be created with an Activity
				// context or the tap throws ClassCastException.
				ActivityUtil.next((Activity) getContext(), SearchActivity.class);
			}
		});
		mIvMsgNew.setVisibility(View.GONE);
	}

	public void setBtnCityOnClickListener(OnClickListener onClickListener) {
		mTvCity.setOnClickListener(onClickListener);
	}

	public void setBtnCity(String city) {
		mTvCity.setText(city);
	}

	/**
	 * The listener goes on the whole user-centre zone, not on the badge image.
	 */
	public void setMsgBtnClickListener(OnClickListener onClickListener) {
		mVgUserCenter.setOnClickListener(onClickListener);
	}

	public void showNewsMsgIcon() {
		mIvMsgNew.setVisibility(View.VISIBLE);
	}

	public void hideNewsMsgIcon() {
		mIvMsgNew.setVisibility(View.GONE);
	}
}
