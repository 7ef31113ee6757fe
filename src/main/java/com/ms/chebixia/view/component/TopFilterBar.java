/*
 * Holds two filter tabs, distance and type, and keeps at most one of them checked: a tap unchecks
 * both, checks the tapped one and then tells the listener which tab was hit. The getters and
 * setters let callers show the current filter choice as each tab's title.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ms.chebixia.R;

public class TopFilterBar extends RelativeLayout implements View.OnClickListener {

	private TopFilterItemView mItemViewDistance;
	private TopFilterItemView mItemViewType;
	
	private TopFilterBarOnClickLister mTopFilterBarOnClickLister;
	
	public TopFilterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public TopFilterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TopFilterBar(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * 初始化itemBar View布局
	 * @param context
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.component_top_filter_bar, this);
		mItemViewDistance = (TopFilterItemView)findViewById(R.id.item_view_distance);
		// Tabs start with fixed default titles until a caller replaces them through the title
		// setters.
		mItemViewDistance.setItemTitle("距离最近");
		// Both tabs share this class as click handler; onClick tells them apart by view id.
		mItemViewDistance.setOnClickListener(this);
		
		mItemViewType = (TopFilterItemView)findViewById(R.id.item_view_type);
		mItemViewType.setItemTitle("全部");
		mItemViewType.setOnClickListener(this);
	}
	
	/**
	 * 获取距离标题
	 * @return
	 */
	public String getItemDistanceTitle() {
		return mItemViewDistance.getItemTitle();
	}
	
	/**
	 * 设置距离标题
	 * @param title
	 */
	public void setItemDistanceTitle(String title) {
		mItemViewDistance.setItemTitle(title);
	}
	
	/**
	 * 获取类型标题
	 * @return
	 */
	public String getItemTypeTitle() {
		return mItemViewType.getItemTitle();
	}
	
	/**
	 * 设置类型标题
	 * @param title
	 */
	public void setItemTypeTitle(String title) {
		mItemViewType.setItemTitle(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_view_distance:
				// Unchecking both before checking one keeps the tabs exclusive; a repeat tap on
				// the same tab leaves it checked and still notifies the listener.
				resetItemChecked();
				mItemViewDistance.setItemChecked(true);
				
				if (mTopFilterBarOnClickLister != null) {
					mTopFilterBarOnClickLister.distanceOnClick();
				}
				break;
			case R.id.item_view_type:
				resetItemChecked();
				mItemViewType.setItemChecked(true);
				
				if (mTopFilterBarOnClickLister != null) {
					mTopFilterBarOnClickLister.typeOnClick();
				}
				break;
	
			// Clicks from other views are ignored.
			default:
				break;
		}
	}
	
	/**
	 * 重置itemView check状态；
	 */
	public void resetItemChecked() {
		mItemViewDistance.setItemChecked(false);
		mItemViewType.setItemChecked(false);
	}
	
	public void setTopFilterBarOnClickLister(TopFilterBarOnClickLister topFilterBarOnClickLister) {
		mTopFilterBarOnClickLister = topFilterBarOnClickLister;
	}
	
	public interface TopFilterBarOnClickLister{
		
		void distanceOnClick();
		void typeOnClick();
	}
}
