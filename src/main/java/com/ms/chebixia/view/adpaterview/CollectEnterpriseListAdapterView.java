/*
 * One row of the saved-merchants list, made of a ShopListAdapterView with a checkbox beside it.
 * The row reads edit mode and each position's selection from its CollectEnterPriseListAdapter, and
 * writes checkbox changes back to it. Call setAdapter before refreshView, because refreshView
 * calls the adapter directly.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.view.adapter.CollectEnterPriseListAdapter;

/**
 * 收藏的商家一行：商家项（ShopListAdapterView），编辑模式下左边显示勾选框
 */
public class CollectEnterpriseListAdapterView extends LinearLayout {

	private CheckBox mCb;
	private ShopListAdapterView mShopItem;

	/**
	 * The owning adapter holds the selection state; this row only mirrors and updates it.
	 */
	private CollectEnterPriseListAdapter mAdapter;
	/**
	 * Updated on each refresh, so a recycled row reports its new position when its box is toggled.
	 */
	private int mPosition;

	public CollectEnterpriseListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	public CollectEnterpriseListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.adapter_view_collect_enterprise_list, this);
		mCb = (CheckBox) findViewById(R.id.mCb);
		mShopItem = (ShopListAdapterView) findViewById(R.id.view_shop_item);
	}

	public void setAdapter(CollectEnterPriseListAdapter adapter) {
		mAdapter = adapter;
	}

	public void refreshView(EnterpriseData enterpriseData, int position, int count) {
		mPosition = position;
		mShopItem.refreshView(enterpriseData);

		// 先去掉监听，再恢复这一行的勾选状态
		mCb.setOnCheckedChangeListener(null);
		if (mAdapter.isEditMode()) {
			mCb.setVisibility(View.VISIBLE);
			// While the listener is detached, restoring the box from the adapter writes nothing
			// back to it.
			mCb.setChecked(mAdapter.getHasSelected(position));
		} else {
			mCb.setVisibility(View.GONE);
			// Outside edit mode the box is cleared for display only; the adapter's stored
			// selection is not touched.
			mCb.setChecked(false);
		}
		mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads mPosition when the box is toggled rather than capturing the parameter, so
				// it always names the row's current item.
				mAdapter.setHasSelected(mPosition, isChecked);
			}
		});
	}

}
