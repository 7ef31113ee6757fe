package com.ms.chebixia.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.widget.XListEmptyView;
import com.framework.app.component.widget.XListView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.interf.OnCollectItemSelectedListener;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.view.adapter.CollectProductListAdapter;

import java.util.List;

/**
 * Lists the user's collected services in an XListView with pulling turned off and an empty-state
 * view, with an edit mode for picking rows to delete. The view owns a CollectProductListAdapter
 * that is given a back-reference to this view; onSelectChanged relays to the registered
 * OnCollectItemSelectedListener. setData stores the list and binds it, taps either toggle a row
 * checkbox in edit mode or open the service detail screen, and onDelete drops the adapter's
 * selected positions.
 */
public class CollectProductListView extends RelativeLayout {
	private static final String TAG = "CollectProductListView";

	/*******************
	 * widget
	 ********************/
	private XListView mListView;

	private Context mContext;
	private boolean mEditMode = false;

	private List<ServiceData> mProductList;
	private CollectProductListAdapter mAdapter;
	private OnCollectItemSelectedListener mOnCollectItemSelectedListener;

	public CollectProductListView(Context context) {
		super(context);
		mContext = context;
		// initViews comes before the adapter is built; the click handler only reaches the adapter
		// when a tap happens, so the order is fine.
		initViews();

		mAdapter = new CollectProductListAdapter(mContext);
		mAdapter.setCollectProductListView(this);
	}

	public CollectProductListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();

		mAdapter = new CollectProductListAdapter(mContext);
		mAdapter.setCollectProductListView(this);
	}

	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.view_service_list, this);

		mListView = (XListView) rootLayout.findViewById(R.id.iv_list);
		mListView.setPullLoadEnable(false);
		// Pull-to-refresh and load-more are both off; content only arrives through setData.
		mListView.setPullRefreshEnable(false);

		// Uses the same layout and empty-state text as the enterprise list, with the view shown
		// while the list has no items.
		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_fav, mContext.getString(R.string.txt_collect_list_empty));
		mListView.setEmptyView(xListEmptyView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode the tap toggles the row's mCb checkbox and stops; if that view is
				// missing the exception is caught and the tap continues to the detail navigation.
				if (mEditMode) {
					try {
						CheckBox cb = (CheckBox) view.findViewById(R.id.mCb);
						cb.setChecked(!cb.isChecked());
						return;
					} catch (Exception e) {
					}
				}

				// Header rows are counted in position but not in the adapter, so they are
				// subtracted; with one header, position 1 maps to adapter item 0.
				ServiceData serviceData = getAdapter().getItem(position - mListView.getHeaderViewsCount());

				// Only status 1 services open the detail screen; other statuses ignore the tap.
				if (serviceData.getStatus() == 1) {
					Bundle bundle = new Bundle();
					// The detail screen gets both the service's type ID and its enterprise ID.
					bundle.putLong("service_id", serviceData.getTypeId());
					bundle.putLong("enterprise_id", serviceData.getEnterpriseId());

					// The context is cast to Activity, so this view needs an Activity context to
					// navigate.
					ActivityUtil.next((Activity) mContext, ServiceDetailActivity.class, bundle);
				}
			}

		});
	}

	private void initData() {
		// A null list leaves the list without an adapter, which shows the empty view.
		if (mProductList != null) {
			mAdapter.setList(mProductList);
			mListView.setAdapter(mAdapter);
		}
	}

	public void onDelete() {
		// Removal uses the selected positions before the selection map is cleared, and
		// notifyDataSetChanged then redraws the shortened list.
		mAdapter.removeItems(mAdapter.getHasSelectedPositions());
		mAdapter.clearHasSelectedHashMap();
		mAdapter.notifyDataSetChanged();
	}

	public void setOnCollectItemSelectedListener(
			OnCollectItemSelectedListener onDeleteItemSelectedListener) {
		this.mOnCollectItemSelectedListener = onDeleteItemSelectedListener;
	}

	public CollectProductListAdapter getAdapter() {
		return mAdapter;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	/**
	 * The mode is mirrored into the adapter so row rendering matches the click behaviour above.
	 */
	public void setEditMode(boolean mEditMode) {
		this.mEditMode = mEditMode;

		mAdapter.setEditMode(mEditMode);
	}

	public void setData(List<ServiceData> productList) {
		mProductList = productList;
		initData();
	}

	public void onSelectChanged() {
		// Requires a listener set through setOnCollectItemSelectedListener first, since the field
		// is called without a null check.
		mOnCollectItemSelectedListener.onDeleteItemSelected();
	}

	public XListView getListView() {
		return mListView;
	}

}
