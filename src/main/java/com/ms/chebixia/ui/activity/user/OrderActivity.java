/*
 * Shows the user's orders on a two-page ViewPager, with to-consume orders on the first page and
 * refunding orders on the second, and a switch bar kept in step with the pages. Four
 * OrderTypeListView objects are built, one per status, but only the to-consume and refund lists
 * are added to the pager. Each list fetches its own data through httpGetOrderData. Both visible
 * lists reload on every onResume, and all four have their broadcasts unregistered in onDestroy.
 */
package com.ms.chebixia.ui.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.view.component.OrderPagerSwitchBar;
import com.ms.chebixia.view.widget.CommonActionBar;
import com.ms.chebixia.view.widget.OrderTypeListView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends UserLogOutFinishActivity {

	private DataLoadingView 	mDataLoadingView;	// 加载布局
	
	private OrderPagerSwitchBar mPagerSwitchBar; // 布局切换条
	private ViewPager			mViewPager; 	// viewpager

	private OrderTypeListView 	mUnUseView;		//待消费
	private OrderTypeListView 	mUnCommentView;	//待评论
	private OrderTypeListView 	mRefundView;	//退款中
	private OrderTypeListView 	mFinishView;	//已完成
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		
		// 初始化actionbar
		initActionBar();

		// 初始化控件
		initViews();
		
	}
	
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so this is both the first load of the two
		// visible lists and the reload on every return to the screen.
		super.onResume();
		//重新拉取数据
		mUnUseView.httpGetOrderData();
		mRefundView.httpGetOrderData();
	}
	
	private void initViews() {
		// 初始化顶部切换条
		mPagerSwitchBar = (OrderPagerSwitchBar) findViewById(R.id.order_pager_switch_bar);
		mPagerSwitchBar.setOnSwitchBarTabChanged(new OrderPagerSwitchBar.OnSwitchBarTabChanged() {

			@Override
			public void onTabChanged(int tabId) {
				switch (tabId) {
				case OrderPagerSwitchBar.TAB_LEFT:
					mViewPager.setCurrentItem(0);
					break;
				case OrderPagerSwitchBar.TAB_RIGHT:
					mViewPager.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});

		mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);

		mViewPager = (ViewPager) findViewById(R.id.my_wallet_task_viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (null != mPagerSwitchBar) {
					mPagerSwitchBar.setTabChecked(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		List<View> viewList = new ArrayList<View>();

		mUnUseView = new OrderTypeListView(mContext); 
		mUnUseView.setmOrderStatus(OrderTypeListView.FLAG_STATUS_NOT_USE); //待消费
		viewList.add(mUnUseView);

		// Built with a status like the others but never added to viewList, so it is not shown; it
		// is still unregistered in onDestroy.
		mUnCommentView = new OrderTypeListView(mContext);
		mUnCommentView.setmOrderStatus(OrderTypeListView.FLAG_STATUS_NOT_COMMENT); //待评论,不显示

		
		mRefundView = new OrderTypeListView(mContext);
		mRefundView.setmOrderStatus(OrderTypeListView.FLAG_STATUS_REFUND); //退款中
		viewList.add(mRefundView);

		// Also kept out of the pager; after this point only unRegistBroadCast in onDestroy touches
		// it.
		mFinishView = new OrderTypeListView(mContext);
		mFinishView.setmOrderStatus(OrderTypeListView.FLAG_STATUS_FINISH); //已完成,不显示

		CommonPagerAdapter mPagerAdapter = new CommonPagerAdapter(); 	// pager适配器
		mPagerAdapter.setViewList(viewList);
		mViewPager.setAdapter(mPagerAdapter);
		
		// show loading 成功 ， 不显示loading布局
		mDataLoadingView.showDataLoadSuccess();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregistBroadCast();
	}

	private void unregistBroadCast() {
		// Calls all four lists, including the two kept out of the pager.
		mUnUseView.unRegistBroadCast();
		mUnCommentView.unRegistBroadCast();
		mRefundView.unRegistBroadCast();
		mFinishView.unRegistBroadCast();
	}
	
	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {

		// 自定义空间加到actionbar中
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle(getString(R.string.txt_title_my_order));
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 添加customview
		mSupportActionBar.setCustomView(actionBar);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

}
