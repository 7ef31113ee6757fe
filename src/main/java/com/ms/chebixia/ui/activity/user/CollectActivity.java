/*
 * Shows the user's saved items on two swipeable pages, products or services on the left and
 * enterprises on the right, both filled from one paged collections request. onCreate builds the
 * action bar and the pager, registers a local broadcast receiver and loads page one. mCurrentPage
 * and mHasMore are shared by both lists, so a load-more from either list fetches the next page for
 * both. The action bar's right button toggles edit mode, which puts both lists into selection mode
 * and shows a delete bar. Selected ids from both lists go into one delete request; on success it
 * sends "user_collect_change" flagged as coming from this activity, so the activity's own receiver
 * ignores it.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.framework.app.component.adapter.CommonPagerAdapter;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.HackyViewPager;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.user.UserCollections;
import com.ms.chebixia.http.task.user.DeleteUserCollectionTask;
import com.ms.chebixia.http.task.user.GetUserCollectionsTask;
import com.ms.chebixia.interf.OnCollectItemSelectedListener;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.view.component.ViewPagerSwitchBar;
import com.ms.chebixia.view.widget.CollectActionBar;
import com.ms.chebixia.view.widget.CollectEnterpriseListView;
import com.ms.chebixia.view.widget.CollectProductListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-收藏夹
 *
 */
public class CollectActivity extends UserLogOutFinishActivity  implements OnCollectItemSelectedListener {

	private ViewPagerSwitchBar mViewPagerSwitchBar;
	private HackyViewPager mViewPager;
	private CollectProductListView mCollectProductListView;
	private CollectEnterpriseListView mCollectEnterpriseListView;

	private DataLoadingView mDataLodingLayout;

	/**
	 * Next page number to request. It starts at 1 and advances after each successful load that
	 * returns data. It is reset to 1 on an outside collection change, and after a delete when more
	 * pages remain.
	 */
	private int mCurrentPage = 1;
	/**
	 * A response whose product and enterprise items together number exactly this many means
	 * another page may exist. For example, 12 products plus 8 enterprises gives 20 and turns
	 * load-more on, while 19 turns it off.
	 */
	private int mPageSize = 20;
	/**
	 * One flag serves both tabs. It gates both onLoadMore handlers and decides whether a
	 * successful delete reloads page one or only recounts the tab titles.
	 */
	private boolean mHasMore = false;

	/**
	 * These lists are handed to the list views through setData. Later pages reach the views
	 * through their adapters' setList and addList, not through these fields.
	 */
	private List<EnterpriseData> mEnterpriseList = new ArrayList<>();
	private List<ServiceData> mProductList = new ArrayList<>();

	private CommonPagerAdapter mCommonPagerAdapter;
	private CollectActionBar mCollectActionBar;
	private LinearLayout mLayDelelte;
	private Button mBtnDelete;

	private boolean mEditMode = false;//是否是编辑模式

	/**
	 * Kept in a field so that onDestroy unregisters the same instance that was registered.
	 */
	private BroadcastReceiver mCollectChangeReceiver;


	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_collect);
		initActionBar();
		initViews();
		registCollectChangeBroadCastReciver();
		// The first load shows the full-screen loading view and appends to the still-empty
		// adapters instead of replacing them.
		httpRequestGetMyCollectTask(true,false);
	}


	/**
	 * 注册广播接受者
	 */
	private void  registCollectChangeBroadCastReciver(){
		mCollectChangeReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				LoggerUtil.i(TAG, "onReceive getAction:" + intent.getAction());
				// Only broadcasts from elsewhere cause a reload. This activity's own delete sends
				// the flag as true because it has already updated its lists.
				if("user_collect_change".equals(intent.getAction())){
					boolean isFromCollectActivity = intent.getBooleanExtra("isFromCollectActivity",false);
					if(!isFromCollectActivity){
						// Paging is reset and both adapters are cleared before page one is
						// requested, because that request runs in append mode. Without the clear,
						// old items would stay above the new ones.
						mCurrentPage = 1;
						mHasMore = false;
						mCollectProductListView.getAdapter().setList(null);
						mCollectEnterpriseListView.getAdapter().setList(null);
						httpRequestGetMyCollectTask(true,false);
					}
				}

			}};
		IntentFilter filter = new IntentFilter("user_collect_change");
		// Registered with the local broadcast manager, so only broadcasts sent inside this app
		// reach the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(mCollectChangeReceiver, filter);
	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");

		mCollectActionBar = new CollectActionBar(mContext);
		mCollectActionBar.setActionBarTitle(getString(R.string.txt_title_collect));
		// Tapping the title acts as the back button and finishes the activity.
		mCollectActionBar.setActionBarTitleOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				btnBackOnClick();
			}});

		//初始化编辑按钮
		mCollectActionBar.setBtnRight(getString(R.string.txt_title_collect_edit));
		mCollectActionBar.setBtnRightOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				//切换编辑模式
				mEditMode = !mEditMode;

				if (mEditMode) {
					// While editing, the pager is locked and both lists enter edit mode together,
					// so selections can exist on both tabs at once.
					mViewPager.setLocked(true);
					mLayDelelte.setVisibility(View.VISIBLE);
					mCollectProductListView.setEditMode(true);
					mCollectEnterpriseListView.setEditMode(true);
					mCollectActionBar.setBtnRight(getString(R.string.txt_title_collect_cancel));
				} else {
					mViewPager.setLocked(false);
					mCollectProductListView.setEditMode(false);
					mCollectEnterpriseListView.setEditMode(false);
					mLayDelelte.setVisibility(View.GONE);
					mCollectActionBar.setBtnRight(getString(R.string.txt_title_collect_edit));
				}
			}});
		mSupportActionBar.setCustomView(mCollectActionBar);
	}

	/**
	 * Looks up the views and builds the tab bar, the pager and the two list pages. It also wires
	 * the delete button and the load-more handlers. The tab and pager listeners refer to each
	 * other's fields only when an event fires, so their setup order here is not critical.
	 */
	protected void initViews() {
		LoggerUtil.d(TAG, "initViews");

		mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
		mLayDelelte = (LinearLayout) findViewById(R.id.mLayDelelte);
		mBtnDelete = (Button) findViewById(R.id.mBtnDelete);

		//初始化切换bar
		mViewPagerSwitchBar = (ViewPagerSwitchBar) findViewById(R.id.view_pager_switch_bar);
		mViewPagerSwitchBar.setTabLeftTitle(R.string.txt_title_collet_tab_service);
		mViewPagerSwitchBar.setTabRightTitle(R.string.txt_title_collet_tab_seller);
		mViewPagerSwitchBar.setOnSwitchBarTabChanged(new ViewPagerSwitchBar.OnSwitchBarTabChanged() {

			@Override
			public void onTabChanged(int tabId) {
				if(mEditMode){// 切换之前结束编辑模式
					// Leaving edit mode reuses the right button's toggle handler, so unlocking the
					// pager, hiding the delete bar and restoring the button text stay in one
					// place.
					mCollectActionBar.getBtnRight().performClick();
				}
				// Tab ids map to pager positions: left is position 0 (products) and right is
				// position 1 (enterprises). Any other id is ignored.
				switch (tabId) {
					case ViewPagerSwitchBar.TAB_LEFT:
						mViewPager.setCurrentItem(0);
						break;
					case ViewPagerSwitchBar.TAB_RIGHT:
						mViewPager.setCurrentItem(1);
						break;
				}
			}
		});

		//初始化数据
		mViewPager = (HackyViewPager) findViewById(R.id.my_wallet_task_viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				// Keeps the switch bar's checked tab in step when the user swipes between pages
				// instead of tapping a tab.
				if ( mViewPagerSwitchBar != null) {
					mViewPagerSwitchBar.setTabChecked(position);
				}
			}});

		// The order in which views are added sets the pager positions: 0 is the product list and 1
		// is the enterprise list. The delete request relies on this order to choose its delete
		// type.
		List<View> viewList = new ArrayList<>();
		mCollectProductListView = new CollectProductListView(mContext);
		mCollectProductListView.setOnCollectItemSelectedListener(this);
		mCollectProductListView.setData(mProductList);
		mCollectEnterpriseListView = new CollectEnterpriseListView(mContext);
		mCollectEnterpriseListView.setOnCollectItemSelectedListener(this);
		mCollectEnterpriseListView.setData(mEnterpriseList);

		viewList.add(mCollectProductListView);
		viewList.add(mCollectEnterpriseListView);

		mCommonPagerAdapter = new CommonPagerAdapter();
		mCommonPagerAdapter.setViewList(viewList);

		mViewPager.setAdapter(mCommonPagerAdapter);


		// 删除按钮事件
		mBtnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An exception while building or sending the delete request is caught here, so it
				// does not leave the click handler.
				try{
					httpRequestDeleteUserCollectionTask();
				}catch (Exception e) {
				}
			}
		});

		// Pull-to-refresh does nothing here. Load-more fetches the next shared page in append
		// mode, without the full-screen loader, and only when the last response was a full page.
		mCollectProductListView.getListView().setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				LoggerUtil.d(TAG, "onLoadMore");
				if (mHasMore) {
					httpRequestGetMyCollectTask(false,false);
				}
			}
		});
		mCollectEnterpriseListView.getListView().setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				LoggerUtil.d(TAG, "onLoadMore");
				if (mHasMore) {
					httpRequestGetMyCollectTask(false,false);
				}
			}
		});
	}


	/**
	 * 删除我收藏中的内容
	 */
	protected void httpRequestDeleteUserCollectionTask() {
		// Selected ids from both adapters are merged into one array. For example, 2 selected
		// products and 1 selected enterprise give an array of 3 ids.
		List<String> list = new ArrayList<>();
		list.addAll(mCollectProductListView.getAdapter().getHasSelectedIds());
		list.addAll(mCollectEnterpriseListView.getAdapter().getHasSelectedIds());
		String[] ids = new String[list.size()];
		list.toArray(ids);

		for(int i=0;i<ids.length;i++){
			LoggerUtil.i(TAG, ids[i]);
		}

		// The delete type follows the page that is visible, not where the ids came from: position
		// 0 sends the product type and any other position sends the enterprise type.
		String deleteType = (mViewPager.getCurrentItem() == 0)?DeleteUserCollectionTask.DELETE_TYPE_PRODUCT
				:DeleteUserCollectionTask.DELETE_TYPE_ENTERPRISE;
		DeleteUserCollectionTask deleteUserCollectionTask = new DeleteUserCollectionTask(ids,deleteType);
		deleteUserCollectionTask.setBeanClass(Object.class);
		deleteUserCollectionTask.setCallBack(new IHttpResponseHandler<Object>() {

			@Override
			public void onSuccess(int statusCode, Object result) {
				LoggerUtil.d(TAG,"DeleteUserCollectionTask onSucces = " + result);
				showToastMsg(getString(R.string.txt_delete_collect_success));
				// Both lists handle the deletion before the selected counts are read again. The
				// "has selected" label therefore reflects whatever selection remains after
				// onDelete.
				mCollectProductListView.onDelete();
				mCollectEnterpriseListView.onDelete();

				int num = mCollectProductListView.getAdapter().getHasSelectedHashMap().size() + mCollectEnterpriseListView.getAdapter().getHasSelectedHashMap().size();
				mCollectActionBar.setHasSelected(String.format(getResources().getString(R.string.txt_has_selected),num));

				//删除成功后,发送收藏变更广播
				Intent intent = new Intent("user_collect_change");
				// Setting this flag to true makes this activity's own receiver skip the reload
				// that it would do for outside changes.
				intent.putExtra("isFromCollectActivity", true);
				LocalBroadcastManager.getInstance(CollectActivity.this).sendBroadcast(intent);

				//如果还有更多数据,重新加载第一页数据
				if(mHasMore){
					// Restarts from page one with reload set to true, so the adapters are replaced
					// rather than appended and the tab titles come from the server's counts.
					mCurrentPage = 1;
					httpRequestGetMyCollectTask(false, true);
				}else{
					//只修改数量
					if(mCollectProductListView.getAdapter().getCount() != 0){
						// Tab titles append the adapter's remaining item count in brackets, for
						// example "(5)". With zero items the plain title is shown.
						mViewPagerSwitchBar.setTabLeftTitle(getString(R.string.txt_title_collet_tab_service)+"("+mCollectProductListView.getAdapter().getCount()+")");
					}else{
						mViewPagerSwitchBar.setTabLeftTitle(R.string.txt_title_collet_tab_service);
					}
					if(mCollectEnterpriseListView.getAdapter().getCount() != 0){
						mViewPagerSwitchBar.setTabRightTitle(getString(R.string.txt_title_collet_tab_seller)+"("+mCollectEnterpriseListView.getAdapter().getCount()+")");
					}else{
						mViewPagerSwitchBar.setTabRightTitle(R.string.txt_title_collet_tab_seller);
					}
				}
			}

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_deleting_collect));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		// Sends the request. onStart shows a progress dialog, and onFinish dismisses it whether
		// the request succeeded or failed.
		deleteUserCollectionTask.doGet(mContext);
	}

	/**
	 * 返回按钮点击事件
	 */
	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}

	/**
	 *  我的收藏
	 * @param showLoading
	 * @param reload
	 */
	private void httpRequestGetMyCollectTask(final boolean showLoading,final boolean reload) {

		LoggerUtil.d(TAG, "getUserCollectionsTask");

		// Requests whatever page mCurrentPage holds. Callers that need page one must reset it
		// first.
		GetUserCollectionsTask getUserCollectionsTask = new GetUserCollectionsTask(mCurrentPage);
		getUserCollectionsTask.setBeanClass(UserCollections.class);
		getUserCollectionsTask.setCallBack(new IHttpResponseHandler<UserCollections>() {

			@Override
			public void onSuccess(int statusCode, UserCollections result) {
				LoggerUtil.d(TAG, "GetUserCollectionsTask onSuccess couponsEntity = " + result);

				if (showLoading)
					mDataLodingLayout.showDataLoadSuccess();

				// The load-more footer is ended on both lists for every success, since a load from
				// either list fills both.
				mCollectEnterpriseListView.getListView().onLoadMoreComplete();
				mCollectProductListView.getListView().onLoadMoreComplete();
				// If the result is missing or has neither list, load-more is turned off. The tab
				// titles and mCurrentPage are left as they were.
				if (result == null || (result.getProduct() == null && result.getEnterprise() == null)) {

					mCollectEnterpriseListView.getListView().setPullLoadEnable(false);
					mCollectProductListView.getListView().setPullLoadEnable(false);
					mCollectEnterpriseListView.getListView().setAutoLoadMoreEnable(false);
					mCollectProductListView.getListView().setAutoLoadMoreEnable(false);
					mHasMore = false;// 强制隐藏
				} else {

					// Tab titles use the server's total counts, not the size of this page. A total
					// of 0 shows the plain title.
					if(result.getProductCount() != 0){
						mViewPagerSwitchBar.setTabLeftTitle(getString(R.string.txt_title_collet_tab_service)+"("+result.getProductCount()+")");
					}else{
						mViewPagerSwitchBar.setTabLeftTitle(R.string.txt_title_collet_tab_service);
					}
					if(result.getEnterpriseCount() != 0){
						mViewPagerSwitchBar.setTabRightTitle(getString(R.string.txt_title_collet_tab_seller)+"("+result.getEnterpriseCount()+")");
					}else{
						mViewPagerSwitchBar.setTabRightTitle(R.string.txt_title_collet_tab_seller);
					}

					if (result.getProduct() != null) {
						// Reload replaces the adapter's contents; otherwise the page is appended.
						// A null list in the response leaves that tab unchanged.
						if (reload) {
							mCollectProductListView.getAdapter().setList(result.getProduct());
						} else {
							mCollectProductListView.getAdapter().addList(result.getProduct());
						}
					}

					if (result.getEnterprise() != null) {
						if (reload) {
							mCollectEnterpriseListView.getAdapter().setList(result.getEnterprise());
						} else {
							mCollectEnterpriseListView.getAdapter().addList(result.getEnterprise());
						}
					}

					// The page number advances once per response with data, so the next load-more
					// asks for the following page.
					mCurrentPage++;

					// 判断是否加载完毕
					int count = 0;
					if (result.getProduct() != null)
					{
						count += result.getProduct().size();
					}

					if (result.getEnterprise() != null)
					{
						count += result.getEnterprise().size();
					}

					// Only an exactly full page enables load-more. For example, 15 products plus 5
					// enterprises gives 20 and turns it on, while 20 plus 3 gives 23 and turns it
					// off.
					if (count == mPageSize) {

						mCollectEnterpriseListView.getListView().setPullLoadEnable(true);
						mCollectProductListView.getListView().setPullLoadEnable(true);
						mCollectEnterpriseListView.getListView().setAutoLoadMoreEnable(true);
						mCollectProductListView.getListView().setAutoLoadMoreEnable(true);
						// 还有更多数据
						mHasMore = true;
					} else {

						mCollectEnterpriseListView.getListView().setPullLoadEnable(false);
						mCollectProductListView.getListView().setPullLoadEnable(false);
						mCollectEnterpriseListView.getListView().setAutoLoadMoreEnable(false);
						mCollectProductListView.getListView().setAutoLoadMoreEnable(false);

						mHasMore = false;// 强制隐藏
					}
				}
			}

			@Override
			public void onStart() {
				if (showLoading)
					mDataLodingLayout.showDataLoading();
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onError(int statusCode, String error) {
				// A full-screen load shows the error in the loading view; other loads show a
				// toast. mCurrentPage is not advanced, so the next load-more asks for the same
				// page again.
				if (showLoading)
					mDataLodingLayout.showDataLoadFailed(error);
				else
					showToastMsg(error);
				mCollectEnterpriseListView.getListView().onLoadMoreComplete();
				mCollectProductListView.getListView().onLoadMoreComplete();
			}
		});
		getUserCollectionsTask.doGet(mContext);
	}


	@Override
	public void onDeleteItemSelected() {
		// Counts selections across both adapters. The delete button is enabled only when at least
		// one item is selected; 0 disables it.
		int num = mCollectProductListView.getAdapter().getHasSelectedHashMap().size() + mCollectEnterpriseListView.getAdapter().getHasSelectedHashMap().size();
		if(num > 0){
			mBtnDelete.setEnabled(true);
		}else{
			mBtnDelete.setEnabled(false);
		}
		mCollectActionBar.setHasSelected(String.format(getResources().getString(R.string.txt_has_selected),num));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate, so no broadcasts reach this receiver after
		// the activity is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mCollectChangeReceiver);
	}
}
