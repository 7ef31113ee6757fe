/*
 * Shows the user's orders on two pages of a ViewPager: the first holds the not-used order list and
 * the second the refund-status list. A switch bar above the pager mirrors the current page. The
 * bar and the pager each listen to the other: a tab change moves the pager, and a swipe checks the
 * matching tab. Both list views reload their data every time the fragment resumes. They drop their
 * broadcast registrations when the fragment's view is destroyed.
 */
package com.ms.chebixia.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.fragment.BaseFragment;
import com.ms.chebixia.R;
import com.ms.chebixia.view.component.OrderPagerSwitchBar;
import com.ms.chebixia.view.widget.OrderTypeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主选项卡的订单页：和 OrderActivity 一样，分“待消费”和“已完成”两页显示订单
 */
public class OrderFragment extends BaseFragment {

	private OrderPagerSwitchBar mPagerSwitchBar; // 布局切换条
	private ViewPager mViewPager;

	private OrderTypeListView mUnUseView; // 待消费
	private OrderTypeListView mRefundView; // 已完成（已消费、退款中）

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 重新拉取数据
		mUnUseView.httpGetOrderData();
		mRefundView.httpGetOrderData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The page views are rebuilt by the next onCreateView, so each one drops its broadcast
		// registration here.
		mUnUseView.unRegistBroadCast();
		mRefundView.unRegistBroadCast();
	}

	private void initViews(View view) {
		mPagerSwitchBar = (OrderPagerSwitchBar) view.findViewById(R.id.order_pager_switch_bar);
		mPagerSwitchBar.setOnSwitchBarTabChanged(new OrderPagerSwitchBar.OnSwitchBarTabChanged() {

			@Override
			public void onTabChanged(int tabId) {
				// tabId is used directly as the page index, so the switch bar's tab ids must match
				// the page positions 0 and 1 added below.
				mViewPager.setCurrentItem(tabId);
			}
		});

		mViewPager = (ViewPager) view.findViewById(R.id.vp_order);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPagerSwitchBar.setTabChecked(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The order in which pages are added fixes their positions: 0 is the not-used list and 1
		// is the refund list.
		List<View> viewList = new ArrayList<View>();

		mUnUseView = new OrderTypeListView(getActivity());
		mUnUseView.setmOrderStatus(OrderTypeListView.FLAG_STATUS_NOT_USE);
		viewList.add(mUnUseView);

		mRefundView = new OrderTypeListView(getActivity());
		mRefundView.setmOrderStatus(OrderTypeListView.FLAG_STATUS_REFUND);
		viewList.add(mRefundView);

		CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();
		pagerAdapter.setViewList(viewList);
		mViewPager.setAdapter(pagerAdapter);
	}
}
