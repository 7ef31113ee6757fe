/*
 * Shows a paged list of rescue service entries that are fetched over HTTP for the city and
 * coordinates held by the application instance. onCreate builds the action bar and the list, then
 * requests the first page as a pull refresh. The list's refresh and load-more callbacks reset or
 * advance mCurrentPage and call the same request method. The request callback replaces or appends
 * the adapter contents, depending on the refresh type it was given. Tapping a row opens the shop
 * detail screen for that entry's enterprise id.
 */
package com.ms.chebixia.ui.activity.find;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.framework.app.component.widget.XListView.IXListViewListener;
import com.framework.app.component.widget.XListView.XListRefreshType;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.task.service.GetScuesDataTask;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.view.adapter.RescueAdapter;
import com.ms.chebixia.view.widget.CommonActionBar;

import java.util.List;

/**
 * 救援列表
 *
 */
public class NewsListActivity extends BaseActivity {

	private XListView mListView;

	private RescueAdapter mNewsAdapter;

	/**
	 * Loading overlay shown in onCreate; the request callback switches it to success or failure.
	 */
	private DataLoadingView mDataLoadingView;

	// 当前页数
	private int mCurrentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rescue_list);
		initActionBar();
		initViews();

		// The first load uses ON_PULL_REFRESH, so onSuccess replaces the adapter list instead of
		// appending to it, and onFinish ends the refresh state.
		httpRequestNewsData(XListRefreshType.ON_PULL_REFRESH);

		mDataLoadingView.showDataLoading();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * Requests page mCurrentPage with a page size of 20. The captured refresh type decides whether
	 * results replace or extend the list, and which completion the list is told about.
	 */
	private void httpRequestNewsData(final XListRefreshType xListRefreshType) {

		GetScuesDataTask task = new GetScuesDataTask(TApplication
				.getInstance().getCity(), TApplication.getInstance()
				.getmLongitude(), TApplication.getInstance().getmLatitude(),
				mCurrentPage, 20);
		// 返回结果为列表
		task.setBeanClass(ServiceData.class, BaseHttpTask.TYPE_LIST);

		task.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				// Ends the spinner that matches the kind of request that started this call,
				// whether it succeeded or failed.
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onSuccess(int statusCode, List<ServiceData> result) {
				mDataLoadingView.showDataLoadSuccess();

				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mNewsAdapter.setList(result);
				} else {
					mNewsAdapter.addList(result);
				}

				// Load-more stays enabled only when a page returns at least 5 items. For example,
				// 3 items or a null result disables it, and 20 items keeps it on.
				if ((result != null) && result.size() >= 5) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				// A failed load-more steps the page back, so the next one asks for it again.
				if (XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
					mCurrentPage -= 1;
				}
				// Both failed refreshes and failed load-mores show the error through the loading
				// view.
				mDataLoadingView.showDataLoadFailed(error);
			}
		});

		task.doGet(mContext);
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);
		mListView = (XListView) findViewById(R.id.lv_products);
		mNewsAdapter = new RescueAdapter(mContext);

		mListView.setAdapter(mNewsAdapter);
		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order,
				getString(R.string.txt_products_list_empty));
		mListView.setEmptyView(xListEmptyView);

		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		// Automatic refresh is off; the first page is requested explicitly in onCreate.
		mListView.setAutoRefreshEnable(false);
		mListView.setAutoLoadMoreEnable(true);

		mListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts from page 1, so the replaced list starts at the first page
				// again.
				mCurrentPage = 1;
				httpRequestNewsData(XListRefreshType.ON_PULL_REFRESH);
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request is sent, so the request asks for the
				// next page; onError steps it back when the request fails.
				mCurrentPage += 1;
				httpRequestNewsData(XListRefreshType.ON_LOAD_MORE);
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row object is cast to ServiceData, the type the request loads into the
				// adapter.
				ServiceData serviceData = (ServiceData) parent.getAdapter()
						.getItem(position);
				long enterpriseId = serviceData.getEnterpriseId();

				Bundle bundle = new Bundle();
				// Only the enterprise id is passed to the shop detail screen, under the key
				// "enterprise_id".
				bundle.putLong("enterprise_id",
						enterpriseId);
				ActivityUtil.next(
						(Activity) mContext,
						com.ms.chebixia.ui.activity.shop.ShopDetailActivity.class,
						bundle);
			}
		});
	}

	/**
	 * 初始化ActionBar
	 * 
	 * @Return void
	 */
	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("救援");
		// Tapping the title closes this screen.
		commonActionBar.setActionBarTitleOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

}
