/*
 * Abstract list adapter backed by one List. Count, item and id are all read from that list, and
 * subclasses supply getView using mLayoutInflater. setList replaces the list and addList appends
 * to it; both refresh the view. removeItems does not refresh, so its caller must call
 * notifyDataSetChanged.
 */
package com.framework.app.component.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类，数据为一个List，子类只需实现getView
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected LayoutInflater mLayoutInflater;

	/**
	 * Stays null until setList or addList is called. getCount treats null as empty, but getItem
	 * and removeItems require the list to be set first.
	 */
	private List<T> mList;

	public CommonBaseAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so an item's id changes whenever items before it are
		// removed.
		return position;
	}

	public List<T> getList() {
		return mList;
	}

	/**
	 * 替换全部数据并刷新
	 */
	public void setList(List<T> list) {
		// The caller's list object itself is kept, not a copy, so a later addList appends into the
		// caller's list.
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 在末尾追加数据并刷新
	 */
	public void addList(List<T> list) {
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 删除这些位置上的数据，位置不必有序；不刷新
	 */
	public void removeItems(List<Integer> positions) {
		List<Integer> sorted = new ArrayList<Integer>(positions);
		// 从后往前删，前面的位置不受影响
		Collections.sort(sorted, Collections.<Integer> reverseOrder());
		for (Integer position : sorted) {
			// intValue() selects List.remove(int), which removes by index; passing the Integer
			// itself would call remove(Object), which removes by value.
			mList.remove(position.intValue());
		}
	}
}
