/*
 * Backs a list of saved services and keeps a selection set for edit mode. Each row is a
 * CollectProductListAdapterView that holds this adapter and is refreshed with its item, its
 * position and the row count. Selections are stored here by row position, and each change is
 * pushed to the attached CollectProductListView through onSelectChanged. Leaving edit mode clears
 * them before the rows are redrawn.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.view.adpaterview.CollectProductListAdapterView;
import com.ms.chebixia.view.widget.CollectProductListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CollectProductListAdapter extends CommonBaseAdapter<ServiceData> {
	/**
	 * Row position to selected. Only true entries are kept, since deselecting removes the key, and
	 * a position refers to whichever item is at that index when read.
	 */
	private HashMap<Integer, Boolean> mHasSelected = new HashMap<Integer, Boolean>();

	private CollectProductListView mCollectProductListView;

	private boolean mEditMode = false;

	public CollectProductListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row view is given this adapter so it can query and toggle its own selection.
			convertView = new CollectProductListAdapterView(this.mContext);
			((CollectProductListAdapterView) convertView).setAdapter(this);
		}
		((CollectProductListAdapterView) convertView).refreshView(getItem(position), position, getCount());
		return convertView;
	}

	public boolean getHasSelected(int position) {
		return this.mHasSelected.containsKey(Integer.valueOf(position)) ? this.mHasSelected
				.get(Integer.valueOf(position)).booleanValue() : false;
	}

	/**
	 * Requires setCollectProductListView to have been called, because onSelectChanged is invoked
	 * on it directly.
	 */
	public void setHasSelected(int position, boolean hasSelected) {
		if (hasSelected) {
			this.mHasSelected.put(Integer.valueOf(position), Boolean.valueOf(hasSelected));
		} else {
			this.mHasSelected.remove(Integer.valueOf(position));
		}

		getCollectProductListView().onSelectChanged();
	}

	/**
	 * Selects every index from 0 to count-1; with 2 rows the map becomes {0, 1 → true}. The list
	 * then redraws so each row shows its check.
	 */
	public void setAllHasSelected() {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			this.mHasSelected.put(Integer.valueOf(i), Boolean.valueOf(true));
		}
		getCollectProductListView().onSelectChanged();
		notifyDataSetChanged();
	}

	public HashMap<Integer, Boolean> getHasSelectedHashMap() {
		return this.mHasSelected;
	}

	/**
	 * Ids are built from the item at each selected position and come out in HashMap key order, not
	 * row order.
	 */
	public List<String> getHasSelectedIds() {
		List<String> ids = new ArrayList<String>();
		Set<Integer> set = this.mHasSelected.keySet();
		Iterator<Integer> iter = set.iterator();
		while (iter.hasNext()) {
			Integer key = iter.next();
			if (this.mHasSelected.get(key).booleanValue()) {
				ids.add(getItem(key.intValue()).getId() + "");
			}
		}
		return ids;
	}

	/**
	 * The result is unsorted, following HashMap key order.
	 */
	public List<Integer> getHasSelectedPositions() {
		Set<Integer> set = this.mHasSelected.keySet();
		Iterator<Integer> iter = set.iterator();
		List<Integer> items = new ArrayList<Integer>();
		while (iter.hasNext()) {
			Integer key = iter.next();
			if (this.mHasSelected.get(key).booleanValue()) {
				items.add(key);
			}

		}
		return items;
	}

	public void clearHasSelectedHashMap() {
		this.mHasSelected.clear();
	}

	public CollectProductListView getCollectProductListView() {
		return this.mCollectProductListView;
	}

	public void setCollectProductListView(CollectProductListView mCollectProductListView) {
		this.mCollectProductListView = mCollectProductListView;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	/**
	 * Disabling edit mode discards the selections; enabling it leaves them as they are. Both cases
	 * redraw all rows.
	 */
	public void setEditMode(boolean mEditMode) {
		this.mEditMode = mEditMode;
		if (!mEditMode) {
			clearHasSelectedHashMap();
		}

		notifyDataSetChanged();
	}

}
