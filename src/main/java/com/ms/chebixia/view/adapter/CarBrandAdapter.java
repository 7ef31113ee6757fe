/*
 * Feeds a list of BrandInfo rows into one shared row layout, showing the brand, type or model text
 * depending on a mode fixed at construction. In Brand mode the constructor scans the list once,
 * comparing each row's first letter with the row before it. That scan builds a letter-to-position
 * map and a per-position section array, which callers read through the two getters. getView
 * repeats the same neighbour comparison to decide which rows show a letter header. If one letter
 * appears in two separate runs, the map keeps the start of the later run.
 */
package com.ms.chebixia.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.car.BrandInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class CarBrandAdapter extends BaseAdapter {

	/**
	 * Maps each first letter to the position of the first row in its run. It is filled only in
	 * Brand mode and stays null in the other two modes.
	 */
	private HashMap<String, Integer> mAlphaIndexerMap;
	/**
	 * Has the same length as the list and holds a letter only where a new run starts, with null
	 * everywhere else; letters A, A, B give {"A", null, "B"}.
	 */
	private String[] mAlphaSections;
	/* 车辆品牌数据 */
	private List<BrandInfo> mBrandInfoList;

	public enum CarAdapterType { // 区分三组不同视图
		Brand, Type, Model,
	}

	private LayoutInflater mLayoutInflater;

	/**
	 * Set once in the constructor; it decides both whether the letter index is built and which
	 * BrandInfo field each row shows.
	 */
	private CarAdapterType mCarAdapterType;

	@SuppressLint("DefaultLocale")
	public CarBrandAdapter(Context context, List<BrandInfo> brandInfoList, CarAdapterType carAdapterType) {
		mBrandInfoList = brandInfoList;
		mCarAdapterType = carAdapterType;
		mLayoutInflater = LayoutInflater.from(context);
		if (CarAdapterType.Brand == mCarAdapterType) {
			// 初始化首字母定位
			mAlphaIndexerMap = new HashMap<String, Integer>();
			mAlphaSections = new String[brandInfoList.size()];
			for (int i = 0; i < brandInfoList.size(); i++) {
				String alpha = brandInfoList.get(i).getFirstLetter();// 当前首字母
				// Row 0 is compared with a single space, so it always starts a run unless its own
				// letter is a space.
				String preAlpha = i - 1 >= 0 ? brandInfoList.get(i - 1).getFirstLetter() : " ";// 上一个首字母，没有则为空格
				if (!preAlpha.equals(alpha)) {// 说明首字母变了，有新的字母比较
					// 记录字母
					alpha = brandInfoList.get(i).getFirstLetter();
					mAlphaIndexerMap.put(alpha, i);// 记录首字母所在的位置
					mAlphaSections[i] = alpha;// 记录首字母所有的位置
				}
			}
		}
	}

	public HashMap<String, Integer> getAlphaIndexerMap() {
		return mAlphaIndexerMap;
	}

	public String[] getAlphaSections() {
		return mAlphaSections;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows here.
		return mBrandInfoList == null ? 0 : mBrandInfoList.size();
	}

	@Override
	public BrandInfo getItem(int position) {
		return mBrandInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated without a parent, so the root layout params from the row layout file are
			// not applied.
			convertView = mLayoutInflater.inflate(R.layout.adapter_car_brand, null);
			viewHolder = new ViewHolder();
			viewHolder.vgAlphaZone = (ViewGroup) convertView.findViewById(R.id.ll_alpha_zone);
			viewHolder.tvAlpha = (TextView) convertView.findViewById(R.id.alpha);
			viewHolder.ivCarIcon = (ImageView) convertView.findViewById(R.id.img_contact_header);
			viewHolder.tvCarName = (TextView) convertView.findViewById(R.id.tv_contact_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final BrandInfo brandInfo = getItem(position);

		if (brandInfo != null) {
			// Each branch sets the visibility of the header and icon itself, because a recycled
			// row may still carry whatever the previous row set.
			if (CarAdapterType.Brand == mCarAdapterType) {
				final String headerIconUrl = brandInfo.getBrandIcon();
				ImageLoader.getInstance().displayImage(headerIconUrl, viewHolder.ivCarIcon, ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_car_default));
				viewHolder.tvCarName.setText(brandInfo.getName());

				// 根据position获取分类的首字母
				String alpha = brandInfo.getFirstLetter();
				// 上一项的首字母，如果没有上一项，则赋值为空格
				String preAlpha = (position - 1) >= 0 ? mBrandInfoList.get(position - 1).getFirstLetter() : " ";
				// 判断，下面根据这个值来隐藏布局
				if (!preAlpha.equals(alpha)) {
					// Applies the constructor's test again: only the first row of each letter run
					// shows a header, so letters A, A, B show headers on rows 0 and 2 and hide it
					// on row 1.
					viewHolder.vgAlphaZone.setVisibility(View.VISIBLE);
					viewHolder.tvAlpha.setText(alpha);
				} else {
					// The text is cleared as well, so a recycled row that showed a header keeps no
					// old letter.
					viewHolder.vgAlphaZone.setVisibility(View.GONE);
					viewHolder.tvAlpha.setText("");
				}

				viewHolder.ivCarIcon.setVisibility(View.VISIBLE);
			} else if (CarAdapterType.Type == mCarAdapterType) {
				// 隐藏首字母
				viewHolder.vgAlphaZone.setVisibility(View.GONE);
				// 隐藏头像
				viewHolder.ivCarIcon.setVisibility(View.GONE);
				// 类目名称
				viewHolder.tvCarName.setText(brandInfo.getCarType());
			} else if (CarAdapterType.Model == mCarAdapterType) {
				// 隐藏首字母
				viewHolder.vgAlphaZone.setVisibility(View.GONE);
				// 隐藏头像
				viewHolder.ivCarIcon.setVisibility(View.GONE);
				// 配置名称
				viewHolder.tvCarName.setText(brandInfo.getConfigure());
			}
			
		}
		return convertView;
	}

	/**
	 * viewholder
	 */
	static class ViewHolder {
		/**
		 * Container around tvAlpha, hidden as a whole when the row does not start a new letter.
		 */
		private ViewGroup vgAlphaZone;
		private TextView tvAlpha;
		private ImageView ivCarIcon;
		private TextView tvCarName;
	}

}
