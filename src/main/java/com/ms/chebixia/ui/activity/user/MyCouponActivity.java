/*
 * Shows the user's coupons on two swipeable pages, unused on the left and used on the right, both
 * filled from one GetUserCouponsTask response. The switch bar and the ViewPager keep each other in
 * step: a tab change sets the page, and a swipe checks the tab. The first load in onCreate uses
 * the full-page loading view. Later reloads come from a local "coupon_changed" broadcast and
 * update the pages without touching the loading view. The receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.ms.chebixia.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.user.UserCoupons;
import com.ms.chebixia.http.task.user.GetUserCouponsTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.view.component.ViewPagerSwitchBar;
import com.ms.chebixia.view.widget.CommonActionBar;
import com.ms.chebixia.view.widget.MyCouponView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class MyCouponActivity extends UserLogOutFinishActivity{

	//加载提示的布局
	private DataLoadingView 	mDataLodingLayout; 	//加载布局
	private ViewPagerSwitchBar 	mViewPagerSwitchBar;//ViewPagerSwitch切换控件(未使用/已使用)
	private ViewPager 			mViewPager;//page
	private MyCouponView 		mMyCouponViewUnUsed;//未使用优惠券控件
	private MyCouponView 		mMyCouponViewUsed;//已使用优惠券控件
	private CommonPagerAdapter  mCommonPagerAdapter;//pager适配器
	/**
	 * Created and registered in onCreate, and unregistered in onDestroy.
	 */
	private BroadcastReceiver 	mCouponChangeReceiver;//监听优惠券变化的广播

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_my_coupon);
		
		initActionBar();
		
		initViews();
		
		//注册监听优惠券变化广播
		registCouponChangeBroadCastReciver();
		
		//请求优惠券信息
		httpRequestGetUserCouponsTask(true);
	}
	
	/**
	 * 注册监听优惠券变化广播
	 */
	private void registCouponChangeBroadCastReciver() {
			mCouponChangeReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
							LoggerUtil.i(TAG,"onReceive getAction:" + intent.getAction());
							if("coupon_changed".equals(intent.getAction())){
									// Reloads with showLoading false, so the coupons already on
									// screen stay visible while the new list loads.
									httpRequestGetUserCouponsTask(false);
							}
					}
			};
			IntentFilter filter = new IntentFilter("coupon_changed");
			LocalBroadcastManager.getInstance(this).registerReceiver(mCouponChangeReceiver, filter);
	}

	//初始化action bar
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle(R.string.txt_title_my_wallet);
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		// 添加customview
		mSupportActionBar.setCustomView(actionBar);
	}
	
	/**
	 * 初始化控件和监听事件
	 */
	protected void initViews() {
		LoggerUtil.d(TAG, "initViews");
		
		mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
		
		//未使用/已使用 切换控件
		mViewPagerSwitchBar = (ViewPagerSwitchBar) findViewById(R.id.view_pager_switch_bar);
		mViewPagerSwitchBar.setTabLeftTitle(R.string.txt_none_used);
		mViewPagerSwitchBar.setTabRightTitle(R.string.txt_has_used);
		mViewPagerSwitchBar.setOnSwitchBarTabChanged(new ViewPagerSwitchBar.OnSwitchBarTabChanged() {
			@Override
			public void onTabChanged(int tabId) {
				// Tab ids map to page indexes: TAB_LEFT opens page 0 (unused coupons) and
				// TAB_RIGHT opens page 1 (used coupons), matching the order of viewList below.
				switch (tabId) {
					case ViewPagerSwitchBar.TAB_LEFT:
						mViewPager.setCurrentItem(0);
						break;
					case ViewPagerSwitchBar.TAB_RIGHT:
						mViewPager.setCurrentItem(1);
						break;
					default:
						break;
				}
			}
		});

		
		mViewPager = (ViewPager) findViewById(R.id.my_wallet_task_viewpager);
		//增加监听事件,方便与顶部切换控件同步
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Passes the page index unchanged to setTabChecked, so the bar moves to the
					// tab of the page the user swiped to.
					if(mViewPagerSwitchBar!=null){
							mViewPagerSwitchBar.setTabChecked(position);
					}
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
		});
		
		//初始化的两个page控件(未使用/已使用)
		List<View> viewList = new ArrayList<View>();
		mMyCouponViewUnUsed = new MyCouponView(mContext);
		viewList.add(mMyCouponViewUnUsed);
		mMyCouponViewUsed = new MyCouponView(mContext);
		viewList.add(mMyCouponViewUsed);
		
		//设置适配器
		mCommonPagerAdapter = new CommonPagerAdapter();
		mCommonPagerAdapter.setViewList(viewList);
		mViewPager.setAdapter(mCommonPagerAdapter);
	}
	
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}
	
	/**
	 * 获取用户优惠券列表数据并更新控件
	 * showLoading:加载和失败消息是否是在显示整个页面
	 */
	private void httpRequestGetUserCouponsTask(final boolean showLoading) {
			LoggerUtil.d(TAG, "httpRequestGetUserCouponsTask");
			
			GetUserCouponsTask getUserCouponsTask = new GetUserCouponsTask();
			getUserCouponsTask.setBeanClass(UserCoupons.class);
			getUserCouponsTask.setCallBack(new IHttpResponseHandler<UserCoupons>() {
					@Override
					public void onSuccess(int statusCode, UserCoupons userCoupons) {
							// Only the full-page request clears the loading view; a broadcast
							// reload leaves it as it is.
							if(showLoading){
									mDataLodingLayout.showDataLoadSuccess();
							}
							
							// Each page gets its own half of the one response, together with the
							// FLAG_TYPE constant for that page.
							mMyCouponViewUnUsed.setData(userCoupons.getUnused(),MyCouponView.FLAG_TYPE_UNUSE);
							mMyCouponViewUsed.setData(userCoupons.getUsed(),MyCouponView.FLAG_TYPE_USED);
					}
					
					@Override
					public void onStart() {
							if(showLoading){
									mDataLodingLayout.showDataLoading();
							}
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onError(int statusCode, String error) {
							// In quiet mode an error is dropped without any message, so the pages
							// keep the coupons from the last successful load.
							if(showLoading){
									mDataLodingLayout.showDataLoadFailed(error);
							}
					}
			});
			getUserCouponsTask.doGet(mContext);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//撤销优惠券变化广播监听
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mCouponChangeReceiver);
	}

}
