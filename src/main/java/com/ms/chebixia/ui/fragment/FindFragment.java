/*
 * Inflates the find screen and sets up an auto-scrolling pager with an interval of 3000, paired
 * with a row of indicator views. On each page change, the indicator child at the new position is
 * enabled and the one recorded for the previous page is disabled. mLastIndicator carries that
 * previous position between callbacks.
 */
package com.ms.chebixia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.framework.app.component.fragment.BaseFragment;
import com.framework.app.component.optimize.AutoScrollViewPager;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;

public class FindFragment extends BaseFragment {
	
	private RelativeLayout rl_av;
	private AutoScrollViewPager mAutoScrollViewPager;
	private LinearLayout ll_indicator;
	
	/**
	 * Index of the indicator currently enabled. It starts at 0, which assumes the first page's
	 * indicator begins enabled.
	 */
	private int mLastIndicator = 0;
	private int mCurPostion = 0;
	
	private Activity mContext;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    LoggerUtil.i(TAG, "onCreateView");
	    mContext = getActivity();
	    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find, null);
	    initViews(view);
	    return view;
	}
	
	private void initViews(View view){
		rl_av = (RelativeLayout) view.findViewById(R.id.rl_av);
		mAutoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.asvp);
		ll_indicator = (LinearLayout) view.findViewById(R.id.ll_indicator);
		mAutoScrollViewPager.setInterval(3000);
		
		
		mAutoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Needs ll_indicator to hold a child for every page position; otherwise getChildAt
				// returns null here.
				ll_indicator.getChildAt(position).setEnabled(true);
				ll_indicator.getChildAt(mLastIndicator).setEnabled(false);
				mLastIndicator = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
}
