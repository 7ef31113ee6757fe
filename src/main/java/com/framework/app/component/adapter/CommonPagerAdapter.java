/*
 * PagerAdapter whose pages are views built in advance. instantiateItem adds the view at the given
 * position to the container and returns that same view as the page key, which isViewFromObject
 * compares by identity. destroyItem removes the view from the container again.
 */
package com.framework.app.component.adapter;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以一组View为页面的ViewPager适配器
 */
public class CommonPagerAdapter extends PagerAdapter {

	private List<View> mViewList = new ArrayList<View>();

	public void setViewList(List<View> viewList) {
		// A null list is accepted; getCount then reports 0 pages.
		this.mViewList = viewList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViewList == null ? 0 : mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		// A view can have only one parent, so addView throws if a page view is already attached
		// somewhere else.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
