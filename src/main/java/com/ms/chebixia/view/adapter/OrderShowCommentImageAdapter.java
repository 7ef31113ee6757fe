/*
 * Displays the pictures attached to an order review, one thumbnail per string in the list. Each
 * string is passed to ImageLoader as the image address.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.DensityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * Description: 订单评价图片展示
 *
 */
public class OrderShowCommentImageAdapter extends CommonBaseAdapter<String> {

	public OrderShowCommentImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ImageView imageView = null;
		if (conView == null) {
			imageView = new ImageView(mContext);
			// A new thumbnail gets a fixed size of 56 by 45 dp, converted to pixels, with
			// center-crop scaling so that pictures of other shapes fill the box.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(DensityUtil.dip2px(mContext, 56), DensityUtil.dip2px(mContext, 45));
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) conView;
		}
		// A recycled thumbnail keeps its size and scaling, and only the new image is requested for
		// it.
		ImageLoader.getInstance().displayImage(getList().get(position), imageView,ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));
		LoggerUtil.i("", "get pics:"+ getList().get(position));
		return imageView;
	}
}
