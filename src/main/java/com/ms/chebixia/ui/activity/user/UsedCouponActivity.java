/*
 * Shows one coupon. For a used coupon it shows the use time and order number; for an unused one it
 * shows a paged list of services the coupon can pay for. onCreate reads the flags and the Coupons
 * object from the extras, fills the coupon view, and for an unused coupon requests page 1. Further
 * pages load through the list's load-more callback, which the request callback switches on only
 * while full pages keep coming. mCurrentPage, mHasMore and the adapter are shared across these
 * calls.
 */
package com.ms.chebixia.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.http.task.service.GetCouponsListTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.view.adapter.CouponEnterpriseAdapter;
import com.ms.chebixia.view.adpaterview.MyCouponItemView;
import com.ms.chebixia.view.widget.CommonActionBar;
import com.ms.chebixia.view.widget.MyCouponView;

import java.util.List;

/**
 * 优惠券详情：上面是优惠券，未使用的优惠券下面分页列出可以使用它的服务（点“立即使用”进入服务详情），
 * 已使用的显示使用时间和订单号
 * <p>
 * 参数：is_used 是否已使用，coupon_id 优惠券ID，conpous 优惠券（Coupons）
 */
public class UsedCouponActivity extends UserLogOutFinishActivity {

	private MyCouponItemView mCouponItemView;
	private TextView mTvUseInfo;
	private XListView mListView;
	private DataLoadingView mDataLodingLayout;
	private CouponEnterpriseAdapter mAdapter;

	private boolean mIsUsed;
	private long mCouponId;
	private Coupons mCoupons;

	/**
	 * Next page to request; starts at 1 and rises by one after each non-empty page.
	 */
	private int mCurrentPage = 1;
	private int mPageSize = 20;
	/**
	 * True only after a page came back exactly full; otherwise load-more does nothing.
	 */
	private boolean mHasMore = false;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_used_coupon);
		getIntentExtras();
		initActionBar();
		initViews();
		// A used coupon shows no list, so no request is made.
		if (!mIsUsed) {
			httpRequestGetCouponsListTask(true);
		}
	}

	private void getIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		// Read straight from the extras bundle; both branches of initViews need the Coupons
		// object.
		mIsUsed = bundle.getBoolean("is_used", false);
		mCouponId = bundle.getLong("coupon_id");
		mCoupons = (Coupons) bundle.getSerializable("conpous");
	}

	private void initActionBar() {
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle("优惠券详情");
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}

	private void initViews() {
		mCouponItemView = (MyCouponItemView) findViewById(R.id.view_coupon_item);
		mCouponItemView.setCoupon(mCoupons, mIsUsed ? MyCouponView.FLAG_TYPE_USED : MyCouponView.FLAG_TYPE_UNUSE);

		mTvUseInfo = (TextView) findViewById(R.id.tv_use_info);
		mDataLodingLayout = (DataLoadingView) findViewById(R.id.view_loading);
		mListView = (XListView) findViewById(R.id.lv_service);

		if (mIsUsed) {
			// 已使用：只显示使用信息
			String info = "使用时间：" + DateUtil.get_YYMMDD_HH_MM_String(mCoupons.getCouponsUseDate());
			if (!TextUtils.isEmpty(mCoupons.getOrderNo())) {
				info += "\n订单号：" + mCoupons.getOrderNo();
			}
			mTvUseInfo.setText(info);
			mTvUseInfo.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			// Loading is marked done at once, because this branch loads nothing.
			mDataLodingLayout.showDataLoadSuccess();
			return;
		}

		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_coupon, "暂时没有可以使用的服务");
		mListView.setEmptyView(xListEmptyView);
		// Pull refresh and load-more start off; load-more is switched on only after a full page
		// arrives.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadMoreEnable(false);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				if (mHasMore) {
					httpRequestGetCouponsListTask(false);
				}
			}
		});

		mAdapter = new CouponEnterpriseAdapter(mContext);
		// The adapter is given the coupon as well as the service rows.
		mAdapter.setCoupons(mCoupons);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 分页获取可以使用这张优惠券的服务
	 */
	private void httpRequestGetCouponsListTask(final boolean showLoading) {
		LoggerUtil.d(TAG, "httpRequestGetCouponsListTask page = " + mCurrentPage);
		TApplication app = TApplication.getInstance();
		// The query uses the app's stored city and coordinates, the coupon's product type, the
		// page and page size, and the coupon id as an int.
		GetCouponsListTask task = new GetCouponsListTask(app.getCity(), app.getmLongitude(), app.getmLatitude(),
				mCoupons.getProductTypeInt(), mCurrentPage, mPageSize, (int) mCouponId);
		task.setBeanClass(ServiceData.class, GetCouponsListTask.TYPE_LIST);
		task.setCallBack(new IHttpResponseHandler<List<ServiceData>>() {

			@Override
			public void onSuccess(int statusCode, List<ServiceData> result) {
				// The full-screen loading view is used only for the first request; load-more
				// requests report errors by toast instead.
				if (showLoading) {
					mDataLodingLayout.showDataLoadSuccess();
				}
				// Example with page size 20: page 1 returns 20 rows, so mHasMore becomes true, the
				// rows replace the list and the next page is 2. Page 2 returns 7 rows, so mHasMore
				// turns false, the rows are appended and the page becomes 3. An empty or null page
				// turns load-more off without moving the page.
				if (result != null && result.size() > 0) {
					// 满一页表示可能还有下一页
					mHasMore = result.size() == mPageSize;
					mListView.setPullLoadEnable(mHasMore);
					mListView.setAutoLoadMoreEnable(mHasMore);
					// Page 1 replaces the adapter's rows; later pages are appended.
					if (mCurrentPage == 1) {
						mAdapter.setList(result);
					} else {
						mAdapter.addList(result);
					}
					mCurrentPage++;
				} else {
					mHasMore = false;
					mListView.setPullLoadEnable(false);
					mListView.setAutoLoadMoreEnable(false);
				}
			}

			@Override
			public void onStart() {
				if (showLoading) {
					mDataLodingLayout.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				// Ends the list's load-more state after every request, including the first.
				mListView.onLoadMoreComplete();
			}

			@Override
			public void onError(int statusCode, String error) {
				if (showLoading) {
					mDataLodingLayout.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}
		});
		task.doGet(mContext);
	}

}
