/*
 * Shows a paged list of rescue or repair services near the user and opens a shop's detail when a
 * row is tapped. Each reply carries both lists. The intent type picks which one is used:
 * TYPE_REPAIR takes getWeixiu and any other value takes getJiuyuan. onCreate asks for page 1 as a
 * pull-refresh. The list listener resets the page on refresh or advances it on load-more, then
 * calls httpRequestRescueData. That method sends the city and coordinates held by TApplication,
 * the page number and a page size of 20. On success, a refresh replaces the rows and a load-more
 * appends them.
 */
package com.ms.chebixia.ui.activity.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.ResueRepairData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.task.service.GetRescuesDataTask;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.view.adapter.RescueAdapter;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 救援和修理类型列表界面
 */
public class RescueListActivity extends BaseActivity {

	/** 服务类型 */
	public static final String RESCUES_REPARE_TYPE_KEY = "rescues_repair_type_key";
	
	/** 服务类型名. */
	public static final String FLAG_SERVICE_NAME = "flag_service_name";

	/** 救援 */
	public static final int TYPE_RESUE = 9;

	/** 修理 */
	public static final int TYPE_REPAIR = 5;

	// ========================界面控件========================
	/** 商品列表 */
	private XListView mListView;

	/** 加载页面 */
	private DataLoadingView mDataLoadingView;

	/** 救援 修理适配器 */
	private RescueAdapter mRescueAdapter;

	// =========================数据==========================
	/** 当前页 */
	private int mCurrentPage = 1;

	/** 类型 */
	private int mType;
	
	/** 列表标题 */
	private String mServiceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rescue_list);
		getIntentExtras();
		initActionBar();
		initViews();
		// Sent as a pull-refresh, so onFinish ends the refresh indicator and onSuccess replaces
		// the rows. mCurrentPage is still 1 here.
		httpRequestRescueData(XListView.XListRefreshType.ON_PULL_REFRESH);
		mDataLoadingView.showDataLoading();
		// Location is requested after the first request is built, so that request uses whatever
		// city and coordinates TApplication holds at that moment.
		TApplication.getInstance().requestLocationData();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void getIntentExtras() {
		// A missing extra gives 0, which is not TYPE_REPAIR, so the rescue list is used.
		mType = this.getIntent().getIntExtra(RESCUES_REPARE_TYPE_KEY, 0);
		mServiceName = this.getIntent().getStringExtra(FLAG_SERVICE_NAME);
	}


	private void httpRequestRescueData(
			final XListView.XListRefreshType xListRefreshType) {
		// Page size is 20 items; mCurrentPage is read when the task is built, after the listener
		// has already changed it.
		GetRescuesDataTask task = new GetRescuesDataTask(TApplication.getInstance().getCity(),TApplication.getInstance().getmLongitude(),TApplication.getInstance().getmLatitude(),
				mCurrentPage, 20);
		task.setBeanClass(ResueRepairData.class, 0);
		task.setCallBack(new IHttpResponseHandler<ResueRepairData>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				// Stops the indicator that matches this request's kind, refresh or load-more.
				if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mListView.onRefreshComplete();
				} else {
					mListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				// A failed load-more steps the page back, so the next one asks for it again.
				if (XListView.XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
					mCurrentPage--;
				}
				// The failure is shown in the loading view for both refresh and load-more.
				mDataLoadingView.showDataLoadFailed(error);
			}

			@Override
			public void onSuccess(int statusCode, ResueRepairData result) {
				mDataLoadingView.showDataLoadSuccess();
				// The type chooses the list and the refresh kind chooses the action, giving four
				// cases: set or add, repair or rescue.
				if (XListView.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					if(mType==TYPE_REPAIR)
						mRescueAdapter.setList(result.getWeixiu());
					else
						mRescueAdapter.setList(result.getJiuyuan());
				} else {
					if(mType==TYPE_REPAIR)
						mRescueAdapter.addList(result.getWeixiu());
					else
						mRescueAdapter.addList(result.getJiuyuan());
				}
				
				// The threshold is 5, not the page size. For example, a reply of 4 items turns
				// load-more off, while 5 to 20 items keep it on.
				if(mType==TYPE_REPAIR){
					if (result != null && result.getWeixiu().size() >= 5) {
						mListView.setPullLoadEnable(true);
					} else {
						mListView.setPullLoadEnable(false);
					}
				}else{
					if (result != null && result.getJiuyuan().size() >= 5) {
						mListView.setPullLoadEnable(true);
					} else {
						mListView.setPullLoadEnable(false);
					}
				}
			}
		});
		task.doGet(mContext);
	}

	/** 初始化视图 */
	private void initViews() {

		mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);

		mListView = (XListView) findViewById(R.id.lv_products);

		mRescueAdapter = new RescueAdapter(mContext);

		mListView.setAdapter(mRescueAdapter);

		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_order,
				getString(R.string.txt_products_list_empty));
		mListView.setEmptyView(xListEmptyView);

		mListView.setPullRefreshEnable(true);
		// Load-more starts enabled; each successful reply decides it again.
		mListView.setPullLoadEnable(true);
		mListView.setAutoRefreshEnable(false);
		// Load-more starts on its own, without a pull, when it is enabled.
		mListView.setAutoLoadMoreEnable(true);

		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh always goes back to page 1, and its reply replaces the rows.
				mCurrentPage = 1;
				httpRequestRescueData(XListView.XListRefreshType.ON_PULL_REFRESH);
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request, so the reply holds the next
				// page; onError steps it back when the request fails.
				mCurrentPage++;
				httpRequestRescueData(XListView.XListRefreshType.ON_LOAD_MORE);
			}

		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's items are cast to ServiceData; the row's enterprise id is passed
				// to ShopDetailActivity under the key enterprise_id.
				ServiceData serviceData = (ServiceData) parent.getAdapter().getItem(position);
				
				long enterpriseId = serviceData.getEnterpriseId();
				Bundle bundle = new Bundle();
				bundle.putLong("enterprise_id", enterpriseId);
				// mContext is cast to Activity because ActivityUtil.next takes an Activity.
				ActivityUtil.next((Activity) mContext, ShopDetailActivity.class, bundle );
				
			}
		});
	}

	/** 初始化ActionBar */
	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		// The title comes from the intent extra and is null if that extra is missing.
		commonActionBar.setActionBarTitle(mServiceName);
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/**
	 * Returns the type read from the intent, which is 0 if the extra was absent.
	 */
	public int getType() {
		return mType;
	}
}
