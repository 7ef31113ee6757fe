/*
 * Shows the user's collected enterprises in an XListView with pulling turned off and an
 * empty-state view, and supports an edit mode for picking entries to delete. The view creates its
 * own CollectEnterPriseListAdapter and hands the adapter a reference back to itself;
 * onSelectChanged forwards to the registered OnCollectItemSelectedListener. setData stores the
 * list and binds the adapter. A tap either toggles the row's checkbox in edit mode or opens the
 * shop detail screen, and onDelete removes whatever positions the adapter reports as selected.
 */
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
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.interf.OnCollectItemSelectedListener;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.view.adapter.CollectEnterPriseListAdapter;

import java.util.List;

public class CollectEnterpriseListView extends RelativeLayout {

	private static final String TAG = "CollectEnterPriseListView";

	/*******************
	 * widget
	 ********************/
	private XListView mListView;

	private Context mContext;
	private boolean mEditMode = false;

	private List<EnterpriseData> mEnterpriseList;
	private CollectEnterPriseListAdapter mAdapter;
	private OnCollectItemSelectedListener mOnCollectItemSelectedListener;

	public CollectEnterpriseListView(Context context) {
		super(context);
		mContext = context;
		// initViews runs before the adapter exists; this works because the click handler only
		// reads the adapter when a tap arrives.
		initViews();

		mAdapter = new CollectEnterPriseListAdapter(mContext);
		mAdapter.setCollectEnterpriseListView(this);
	}

	public CollectEnterpriseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();

		mAdapter = new CollectEnterPriseListAdapter(mContext);
		mAdapter.setCollectEnterpriseListView(this);
	}

	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.view_service_list, this);

		mListView = (XListView) rootLayout.findViewById(R.id.iv_list);
		// Both pull gestures are off, so the list is not refreshed or extended by pulling.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);

		// The empty view is looked up on this view and handed to the list, which shows it while
		// the list has no items or no adapter.
		XListEmptyView xListEmptyView = (XListEmptyView) findViewById(R.id.xlist_empty_view);
		xListEmptyView.setEmptyInfo(R.drawable.ic_blank_fav, mContext.getString(R.string.txt_collect_list_empty));
		mListView.setEmptyView(xListEmptyView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode a tap flips the row's checkbox and returns without navigating; if
				// the row has no mCb view the resulting exception is swallowed and the tap falls
				// through to the navigation code below.
				if (mEditMode) {
					try {
						CheckBox cb = (CheckBox) view.findViewById(R.id.mCb);
						cb.setChecked(!cb.isChecked());
						return;
					} catch (Exception e) {
					}
				}

				// List positions count header rows but adapter indexes do not, so the header count
				// is subtracted; with one header, a tap at position 3 reads adapter item 2.
				EnterpriseData enterpriseData = getAdapter().getItem(position - mListView.getHeaderViewsCount());
				// Only entries with status 1 open the detail screen; a tap on any other status
				// does nothing.
				if (enterpriseData.getStatus() == 1) {
					Bundle bundle = new Bundle();
					bundle.putLong("enterprise_id",
							getAdapter().getItem(position - mListView.getHeaderViewsCount()).getTypeId());
					// mContext is cast to Activity, so this view must be built with an Activity
					// context or the cast throws here.
					ActivityUtil.next((Activity) mContext, ShopDetailActivity.class, bundle);
				}
			}

		});
	}

	private void initData() {
		// With a null list no adapter is set, so the list stays empty and the empty view shows.
		if (mEnterpriseList != null) {
			mAdapter.setList(mEnterpriseList);
			mListView.setAdapter(mAdapter);
		}
	}

	public void onDelete() {
		// The selected positions are read and removed first, then the selection map is cleared so
		// old positions don't point at shifted rows, and finally the adapter is told to redraw.
		mAdapter.removeItems(mAdapter.getHasSelectedPositions());
		mAdapter.clearHasSelectedHashMap();
		mAdapter.notifyDataSetChanged();
	}

	public void onSelectChanged() {
		// A listener must be registered through setOnCollectItemSelectedListener before this runs,
		// since the field is used without a null check.
		mOnCollectItemSelectedListener.onDeleteItemSelected();
	}

	public void setOnCollectItemSelectedListener(
			OnCollectItemSelectedListener onDeleteItemSelectedListener) {
		this.mOnCollectItemSelectedListener = onDeleteItemSelectedListener;
	}

	public CollectEnterPriseListAdapter getAdapter() {
		return mAdapter;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	/**
	 * The flag is pushed to the adapter as well, so the rows and this view's click handling agree
	 * on the current mode.
	 */
	public void setEditMode(boolean mEditMode) {
		this.mEditMode = mEditMode;

		mAdapter.setEditMode(mEditMode);
	}

	public void setData(List<EnterpriseData> enterpriseList) {
		mEnterpriseList = enterpriseList;
		initData();
	}

	public XListView getListView() {
		return mListView;
	}

}
