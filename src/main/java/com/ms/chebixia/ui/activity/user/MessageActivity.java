/*
 * Shows the signed-in user's messages as a paged list with pull-to-refresh and load-more, fetching
 * pages through GetMessageTask. mCurrentPage, mHasMore and the list's load-more flags are shared
 * state: each successful non-empty fetch advances the page, and a page shorter than mPageSize
 * turns load-more off. Tapping a message marks it read and, by its type, opens an order detail or
 * a web page built from the message's url. If nobody is logged in, the login screen opens instead,
 * and a local "user_login_success" broadcast later triggers the fetch.
 */
package com.ms.chebixia.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.user.MessageInfo;
import com.ms.chebixia.http.task.user.GetMessageTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.view.adapter.MessageListAdapter;
import com.ms.chebixia.view.widget.CommonActionBar;

import java.util.List;

public class MessageActivity extends UserLogOutFinishActivity {

	private XListView 			mListMessage; 		// 消息列表
	private DataLoadingView 	mDataLodingLayout; 	// 加载布局
	private MessageListAdapter 	mAdapter;			// 消息列表适配器 	
	
	/**
	 * Next page to request: it starts at 1, is reset to 1 on pull-to-refresh and goes up by one
	 * after each successful non-empty page. Page 1 also tells onSuccess to replace the list rather
	 * than append to it.
	 */
	private int 	mCurrentPage 	= 1; 		// 当前消息列表的页数
	private int 	mPageSize 		= 20; 		// 请求服务器的pageSize
	private boolean 	mHasMore 		= false;	// 是否还有更多数据
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置布局和包含的控件
		setContentView(R.layout.activity_message);
		initActionBar();
		
		// 注册广播
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mUserLogInReceiver, new IntentFilter("user_login_success"));
		
		// 初始化控件
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 解绑广播
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUserLogInReceiver);
	}
	
	/**
	 * 初始化视图和监听器
	 */
	private void initViews() {
		// 数据加载布局
		mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
		
		// 消息列表
		mListMessage = (XListView) findViewById(R.id.lv_message);
		// 设置空视图
		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_message, mContext.getString(R.string.txt_message_list_empty));
		mListMessage.setEmptyView(xListEmptyView);
		mListMessage.setPullLoadEnable(false);		// 禁止上拉加载更多
		mListMessage.setPullRefreshEnable(true);	// 允许下拉刷新
		mListMessage.setAutoLoadMoreEnable(false);	// 禁止自动加载更多
		mAdapter = new MessageListAdapter(this);
		mListMessage.setAdapter(mAdapter);
		
		mListMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is marked read locally and the row redrawn before the type check, so
				// even messages with no target or a null url show as read.
				MessageInfo info = (MessageInfo) parent.getAdapter().getItem(position);
				info.setIsRead(1);
				mAdapter.notifyDataSetChanged();
				
				Bundle bundle = new Bundle();
				switch (info.getType()) {
				// 订单状态变更
				case 3:
					try {
						// 格式: ...?订单id=...&订单状态=...&是否评论=...
						String params[] = info.getUrl().split("\\?")[1].split("\\&");
						bundle.putLong("order_id", Long.parseLong(params[0].split("=")[1]));
						bundle.putInt("order_status", Integer.parseInt(params[1].split("=")[1]));
						bundle.putInt("iscomment", Integer.parseInt(params[2].split("=")[1]));
						ActivityUtil.next(MessageActivity.this, OrderDetailActivity.class, bundle);
					} catch(Exception e) {
						// url格式不正确时不跳转
					}
					break;
				// 网页消息
				case 2:
					if (info.getUrl() == null) {
						return;
					}
					bundle.putString("title", getString(R.string.txt_item_grid_hd));
					bundle.putString("url", info.getUrl());
					// url中带有key参数时作为push活动打开
					Uri uri = Uri.parse(info.getUrl());
					if(uri != null){
							String key = uri.getQueryParameter("key");
							if(!TextUtils.isEmpty(key)){
									bundle.putString("from_activity", "push");
									bundle.putString("key_activity", key);
							}
					}
					ActivityUtil.next(MessageActivity.this, WebActivity.class,bundle);
					break;
				default:
					break;
				}
			}
		});
		mListMessage.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				LoggerUtil.d(TAG, "onRefresh");
				mCurrentPage = 1; // 下拉刷新从第一页加载
				getMessage(mCurrentPage, false);
			}
			
			@Override
			public void onLoadMore() {
				LoggerUtil.d(TAG, "onLoadMore");
				// Skips a load-more that arrives after the last page; mCurrentPage already points
				// at the next page because onSuccess advanced it.
				if (mHasMore) { // 加载更多判断是否还有更多
					getMessage(mCurrentPage, false);
				} 
			}
		});
		
		// 用户没有登录的话显示登录界面
		if (!TApplication.getInstance().isUserLogin()) {
			mDataLodingLayout.showDataLoadSuccess();
			ActivityUtil.next(this, LoginActivity.class);
		} else { // 用户已经登录
			// 获取数据
			getMessage(mCurrentPage, true);
		}
		
	}
	
	/**
	 * 获取消息数据
	 * 
	 * @param pageNo 请求的页数
	 * @param showLoading 是否显示整页的加载状态
	 */
	private void getMessage(int pageNo, final boolean showLoading) {
		LoggerUtil.d(TAG, "getMessageTask pageNo = " + pageNo);
		
		// showLoading picks where progress and errors go: true drives the full-page
		// DataLoadingView, while false leaves it alone and reports errors as a toast, as refresh
		// and load-more do.
		GetMessageTask getMessageTask = new GetMessageTask(pageNo);
		getMessageTask.setBeanClass(MessageInfo.class, BaseHttpTask.TYPE_LIST);
		getMessageTask.setCallBack(new IHttpResponseHandler<List<MessageInfo>>() {
			
			@Override
			public void onSuccess(int statusCode, List<MessageInfo> result) {
				LoggerUtil.d(TAG, "GetMessageTask onSuccess  result:" + result);
				// Sent on every successful fetch, before the result is checked, so it goes out
				// even when the page is empty.
				BroadCastUtil.sendBroadCast(mContext,"user_message_count_change");
				if(showLoading){
					mDataLodingLayout.showDataLoadSuccess();
				}
				
				if (result != null && result.size() > 0) {
					
					// Example with mPageSize 20: a page of 20 turns load-more on and mCurrentPage
					// goes from 1 to 2; a following page of 7 is appended, turns load-more off,
					// and mCurrentPage becomes 3.
					if (result.size() == mPageSize) { // 获取到的数据等于加载的页面的大小表示可能下一页还有数据
						mHasMore = true;
						mListMessage.setPullLoadEnable(true);
						mListMessage.setAutoLoadMoreEnable(true);
					} else { // 获取到的数据小于加载的页面的大小表示已经加载完数据，不用再继续加载
						mHasMore = false;
						mListMessage.setPullLoadEnable(false);
						mListMessage.setAutoLoadMoreEnable(false);
					}
					
					// 设置数据，刷新列表
					if (mCurrentPage == 1) {
						mAdapter.setList(result);
					} else {
						mAdapter.addList(result);
					}
					
					mCurrentPage ++;
					
				} else { // 没有数据，已经加载全部数据完成
					// An empty page clears the list only when it is page 1, as after a refresh; an
					// empty later page keeps what is shown and just stops paging.
					if (mCurrentPage == 1) { // 下拉刷新得到空的第一页时清空列表
						mAdapter.setList(result);
					}
					mHasMore = false;
					mListMessage.setPullLoadEnable(false);
					mListMessage.setAutoLoadMoreEnable(false);
				}
				
			}
			
			@Override
			public void onStart() {
				if(showLoading){
					mDataLodingLayout.showDataLoading();
				}
			}
			
			@Override
			public void onFinish() {
				// Both end calls run after every request, because one task serves both refresh and
				// load-more.
				mListMessage.onRefreshComplete();
				mListMessage.onLoadMoreComplete();
			}
			
			@Override
			public void onError(int statusCode, String error) {
				if(showLoading){
					mDataLodingLayout.showDataLoadFailed(error);
				}else{
					showToastMsg(error);
				}
			}
		});
		
		getMessageTask.doGet(MessageActivity.this);
	}
	
	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle(getString(R.string.txt_title_message));
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}
		});
		// 添加customview
		mSupportActionBar.setCustomView(actionBar);
	}
	
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}
	
	/**
	 * 用户登陆广播接收
	 * 
	 */
	private BroadcastReceiver mUserLogInReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			LoggerUtil.d(TAG, "BroadcastReceiver onReceive");
			// Uses mCurrentPage as is, which is still 1 when the screen opened logged out, and
			// shows the full-page loading view.
			getMessage(mCurrentPage, true);
		}
	};

}
