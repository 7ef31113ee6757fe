/*
 * Builds one search-record row from an inflated layout and exposes setters that push name, icon,
 * price and distance into its child views. The constructors must finish inflation before any
 * setter runs, since the setters use the views found there.
 */
package com.ms.chebixia.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.chebixia.R;

/**
 * 搜索记录适配器的自定义View控件
 */
public class SearchRecordItemView extends RelativeLayout {

	private ImageView iconImgView;
	private TextView mTxtName;
	private TextView mTxtPrice;
	private TextView mTxtDistance;

	public SearchRecordItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public SearchRecordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SearchRecordItemView(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * 初始化View布局
	 * @param context
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_search_record_item, this);
		iconImgView = (ImageView)findViewById(R.id.iv_icon);
		mTxtName = (TextView)findViewById(R.id.tv_name);
		mTxtPrice = (TextView)findViewById(R.id.search_item_price);
		mTxtDistance = (TextView)findViewById(R.id.search_item_distance);
	}
	
	/**
	 * 设置名称
	 * @param name
	 */
	public void setName(String name) {
		mTxtName.setText(name);
	}
	
	/**
	 * 设置ICON图标
	 * @param resId
	 */
	public void setIcon(int resId) {
		iconImgView.setImageResource(resId);
	}
	
	public void setPrice(float price) {
		// The price gets a yen sign prefix and Float's default formatting, so 12.5f shows as ￥12.5
		// and 12f as ￥12.0.
		mTxtPrice.setText("￥" + String.valueOf(price));
	}
	
	public void setDistance(String dis) {
		mTxtDistance.setText(dis);
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden price frees its space in the row layout.
	 */
	public void setPriceVisible(boolean isVisible) {
		if (isVisible) {
			mTxtPrice.setVisibility(VISIBLE);
		}else {
			mTxtPrice.setVisibility(GONE);
		}
	}
	
	/**
	 * Same rule as the price: false removes the distance view from layout.
	 */
	public void setDistanceVisible(boolean isVisible) {
		if (isVisible) {
			mTxtDistance.setVisibility(VISIBLE);
		}else {
			mTxtDistance.setVisibility(GONE);
		}
	}
}
