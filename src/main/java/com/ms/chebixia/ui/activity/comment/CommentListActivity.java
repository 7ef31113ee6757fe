/*
 * Shows the comments for one product, page by page, with pull-to-refresh and load-more. The state
 * shared by all calls is mCurrentPage. A refresh resets it to 1, a load-more increments it before
 * the request, and a failed load-more decrements it again. Each request builds a
 * GetCommentListTask whose callback remembers two things: whether it was a refresh or a load-more,
 * and whether the full-screen loading view is in use. A refresh replaces the list, a load-more
 * appends to it, and an empty page turns load-more off. The first load in onCreate is the only one
 * that uses the loading view.
 */
package com.ms.chebixia.ui.activity.comment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.activity.BaseActivity;
import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.framework.app.component.widget.XListView.XListRefreshType;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.service.CommentList;
import com.ms.chebixia.http.task.service.GetCommentListTask;
import com.ms.chebixia.view.adpaterview.CommentListAdapterView;
import com.ms.chebixia.view.widget.CommonActionBar;

import java.util.List;

/**
 * 服务的全部评价，分页加载
 */
public class CommentListActivity extends BaseActivity {

	public static final String EXTRA_SHOP_ID = "shop_id";
	public static final String EXTRA_PRODUCT_ID = "product_id";

	private DataLoadingView mDataLoadingView;
	private XListView mXListView;
	private CommentListAdapter mCommentListAdapter;

	private long mProductId;

	/** 当前页 */
	private int mCurrentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		// If the extra is missing, the product id defaults to 0 and is sent to the task as it is.
		mProductId = getIntent().getLongExtra(EXTRA_PRODUCT_ID, 0);
		initActionBar();
		initViews();
		// The first page is requested as a refresh, so the result replaces the list. It is also
		// the only request that shows the full-screen loading and failure states.
		httpRequestGetCommentListTask(XListRefreshType.ON_PULL_REFRESH, true);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		CommonActionBar actionBar = new CommonActionBar(mContext);
		actionBar.setActionBarTitle(R.string.txt_title_comment);
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(actionBar);
	}

	private void initViews() {
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		mXListView = (XListView) findViewById(R.id.lv_comments);
		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_message, "还没有评价");
		mXListView.setEmptyView(xListEmptyView);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setAutoRefreshEnable(false);
		mXListView.setAutoLoadMoreEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The page is reset before the task is built, because the task copies mCurrentPage
				// when it is constructed.
				mCurrentPage = 1;
				httpRequestGetCommentListTask(XListRefreshType.ON_PULL_REFRESH, false);
			}

			@Override
			public void onLoadMore() {
				// 失败时在onError中退回
				mCurrentPage++;
				// Example: with page 2 shown, load-more asks for page 3. If that fails, onError
				// sets the page back to 2, so the next attempt asks for page 3 again.
				httpRequestGetCommentListTask(XListRefreshType.ON_LOAD_MORE, false);
			}
		});
		mCommentListAdapter = new CommentListAdapter();
		mXListView.setAdapter(mCommentListAdapter);
	}

	private void httpRequestGetCommentListTask(final XListRefreshType xListRefreshType, final boolean showLoadingView) {
		// The page number is fixed when the task is constructed. Changing mCurrentPage later does
		// not affect a request that is already running.
		GetCommentListTask task = new GetCommentListTask(mProductId, mCurrentPage);
		task.setBeanClass(CommentList.class, BaseHttpTask.TYPE_LIST);
		task.setCallBack(new IHttpResponseHandler<List<CommentList>>() {

			@Override
			public void onStart() {
				if (showLoadingView) {
					mDataLoadingView.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				// Stops whichever indicator this request's type started: the pull-refresh header
				// or the load-more footer.
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mXListView.onRefreshComplete();
				} else {
					mXListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onSuccess(int statusCode, List<CommentList> result) {
				LoggerUtil.i(TAG, "onSuccess  result:" + result);
				// Called on every success, even when the loading view was never shown, so the
				// loading view cannot stay up after data arrives.
				mDataLoadingView.showDataLoadSuccess();
				// A refresh that returns a non-empty page turns load-more back on after an earlier
				// empty page had turned it off.
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mCommentListAdapter.setList(result);
				} else {
					mCommentListAdapter.addList(result);
				}
				// 空页表示没有更多
				mXListView.setPullLoadEnable(result != null && result.size() > 0);
			}

			@Override
			public void onError(int statusCode, String error) {
				// Only a load-more increments the page, so only a load-more rolls it back. A
				// failed refresh leaves the page at 1.
				if (XListRefreshType.ON_LOAD_MORE == xListRefreshType) {
					--mCurrentPage;
				}
				// Only the first load owns the full-screen view. Pull actions keep the current
				// list and report the error as a toast.
				if (showLoadingView) {
					mDataLoadingView.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}
		});
		task.doGet(mContext);
	}

	/**
	 * 评价列表，每行为CommentListAdapterView
	 */
	private class CommentListAdapter extends CommonBaseAdapter<CommentList> {

		public CommentListAdapter() {
			super(CommentListActivity.this);
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			// Recycled rows are reused. This adapter creates every row, so the cast to
			// CommentListAdapterView holds.
			CommentListAdapterView itemView = null;
			if (conView == null) {
				itemView = new CommentListAdapterView(mContext);
			} else {
				itemView = (CommentListAdapterView) conView;
			}
			itemView.refreshView(getItem(position));
			return itemView;
		}
	}
}
