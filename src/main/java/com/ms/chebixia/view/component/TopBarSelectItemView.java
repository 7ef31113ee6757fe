/*
 * Shows a list of child types inside a container and reports two events to one listener: picking a
 * row, which passes that row's ChildType and position, and tapping the container, which asks to
 * close. The list data and the highlighted selection are both held by the list adapter and set
 * through it.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.product.ChildType;
import com.ms.chebixia.view.adapter.FilterTypeListAdapter;

import java.util.List;

/**
 * 筛选类型组合
 */
public class TopBarSelectItemView extends LinearLayout {

	private ListView mListView;
	private ViewGroup mContainer;
	
	private FilterTypeListAdapter mFilterTypeListAdapter;
	private OnActionListener mOnActionListener;
	

	public TopBarSelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TopBarSelectItemView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_top_bar_select_item_view, this);
		mListView = (ListView)this.findViewById(R.id.lv_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnActionListener != null) {
					// The item comes from the adapter, so it is whatever setListData supplied at
					// that position.
					ChildType childType = (ChildType) parent.getAdapter().getItem(position);
					mOnActionListener.onSelected(childType, position);
				}
				
			}
		});
		
		mContainer = (ViewGroup)this.findViewById(R.id.ll_container);
		// A click on the container view calls onClose; row picks go through the list listener
		// above instead.
		mContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnActionListener != null) {
					mOnActionListener.onClose();
				}
			}
		});
		
		mFilterTypeListAdapter = new FilterTypeListAdapter(context);
		mListView.setAdapter(mFilterTypeListAdapter);
	}
	
	public void setSelection(String selectionName) {
		// Passes the selected name to the adapter; the adapter, not this view, decides which row
		// it marks.
		mFilterTypeListAdapter.setSelectFilterName(selectionName);
	}
	
	public void setListData(List<ChildType> datas) {
		mFilterTypeListAdapter.setList(datas);
	}
	
	public void setOnActionListener(OnActionListener onActionListener) {
		mOnActionListener = onActionListener;
	}
	
	public interface OnActionListener{
		
		void onClose();
		void onSelected(ChildType type, int position);
	}
}
