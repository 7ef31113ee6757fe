/*
 * Splits a flat list of service entries into pages of up to eight, puts each page in its own grid
 * view and shows the pages in a swipeable pager. Every call to setServiceType rebuilds all pages
 * and installs a new adapter, so earlier pages are dropped.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceList;
import com.ms.chebixia.view.adapter.ServiceTypePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeGridBar extends RelativeLayout {

	/**
	 * Items per page.
	 */
	private final static int PAGE_SIZE = 8;
	private ViewPager mViewPager;
	private ServiceTypePagerAdapter mServiceTypePagerAdapter;
	
	
	public ServiceTypeGridBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ServiceTypeGridBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ServiceTypeGridBar(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * 初始化itemBar View
	 * @param context
	 */
	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.component_service_type_grid_bar, this);
		mViewPager = (ViewPager)view.findViewById(R.id.view_pager);
		// Sets an adapter with no view list given yet, so the pager has an adapter before
		// setServiceType runs.
		mServiceTypePagerAdapter = new ServiceTypePagerAdapter();
		mViewPager.setAdapter(mServiceTypePagerAdapter);
	}
	
	/**
	 * 设置服务项list
	 * @param list
	 */
	public void setServiceType(List<ServiceList> list) {
		
		List<View> pagers = new ArrayList<View>();
		// A null or empty list yields no pages, and the pager is still reset to an adapter with an
		// empty page list.
		if (list != null && list.size() > 0) {
			List<ServiceList> subList = null;
			for (int i = 0; i < list.size(); i++) {
				// A page starts at every multiple of PAGE_SIZE and closes at its last index or at
				// the last item. Example: 19 items give pages of 8, 8 and 3, closing at i = 7, 15
				// and 18.
				if (i%PAGE_SIZE == 0) {
					subList = new ArrayList<ServiceList>();
				}
				subList.add(list.get(i));
				if (i%PAGE_SIZE == PAGE_SIZE - 1 || i == list.size() - 1) {
					ServiceTypeGridView typeGridView = new ServiceTypeGridView(getContext());
					typeGridView.setServiceType(subList);
					pagers.add(typeGridView);
				}
			}
		}
		// A new adapter, instead of updating the old one, makes the pager reload its pages from
		// scratch.
		mServiceTypePagerAdapter = new ServiceTypePagerAdapter();
		mServiceTypePagerAdapter.setViewList(pagers);
		mViewPager.setAdapter(mServiceTypePagerAdapter);
	}
}
