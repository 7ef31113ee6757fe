/*
 * Shows one discounted service as a home page card. The constructors inflate the card, keep its
 * photo, title, price, distance and order-count views, and set strike-through on the original
 * price once. refreshView then fills these views from a ServiceData. It works out the distance
 * from the service's coordinates and the position held by the TApplication singleton, and it picks
 * the order-count text from the count field.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ImageLoaderUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.utils.MapUtils;
import com.ms.chebixia.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页门槛价活动
 * */
public class HomeServiceListAdapterView extends RelativeLayout {
	private static final String TAG = HomeServiceListAdapterView.class
			.getSimpleName();

	private Context mContext;

	private ImageView mIvPhoto;
	private TextView mTvTitle;
	private TextView mTvSalePrice;// 门槛价
	private TextView mTvOriginalPrice;
	private TextView mTvDistance;// 距离
	private TextView mTvRemainOrderCount;// 剩余订单

	public HomeServiceListAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public HomeServiceListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HomeServiceListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		mContext = context;
		View rootLayout = LayoutInflater.from(context).inflate(
				R.layout.adapter_view_home_service_list, this);
		mIvPhoto = (ImageView) rootLayout.findViewById(R.id.iv_item_photo);
		mTvTitle = (TextView) rootLayout.findViewById(R.id.tv_title);
		mTvSalePrice = (TextView) rootLayout.findViewById(R.id.tv_sale_price);
		mTvOriginalPrice = (TextView) rootLayout
				.findViewById(R.id.tv_original_price);
		// setFlags replaces the paint's flags instead of adding to them, so anti-aliasing is
		// listed again next to strike-through. Because this is done once here, every later refresh
		// keeps the original price crossed out.
		mTvOriginalPrice.getPaint().setFlags(
				Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		mTvDistance = (TextView) rootLayout.findViewById(R.id.tv_distance);
		mTvRemainOrderCount = (TextView) rootLayout
				.findViewById(R.id.tv_remain_order_count);
	}

	public void refreshView(ServiceData serviceData) {
		LoggerUtil.d(TAG, "refreshView ServiceData = " + serviceData);
		// The photo address is the picture field passed through StringUtil.getFirstPic, loaded
		// with options built from the landscape default drawable.
		ImageLoader.getInstance().displayImage(
				StringUtil.getFirstPic(serviceData.getPicUrl()), mIvPhoto,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default_landscape));

		mTvTitle.setText(serviceData.getContent());
		// Both money values are multiplied by 100 before formatting, so a sale price of 30 reaches
		// getShowMoneyString as 3000. Both prices are shown after a yuan sign.
		mTvSalePrice.setText("￥"+StringUtil.getShowMoneyString(serviceData
				.getMoney() * 100));
		mTvOriginalPrice.setText("￥"+StringUtil
				.getShowMoneyString(serviceData.getFullmoney() * 100));

		String distance = MapUtils.getDistance(serviceData.getLat(),
				serviceData.getLon(), TApplication.getInstance().getmLatitude(),
				TApplication.getInstance().getmLongitude());
		// A null or empty distance string sets the view to GONE. Otherwise the view is made
		// VISIBLE again, because an earlier refreshView call may have hidden it.
		if (TextUtils.isEmpty(distance)) {
			mTvDistance.setVisibility(View.GONE);
		} else {
			mTvDistance.setVisibility(View.VISIBLE);
			mTvDistance.setText(distance);
		}

		int count = serviceData.getCount();
		// A count of -1 shows the num field through the txt_sell_order_count string. A count of 0
		// shows the sold-out text. Any other value, for example 5, goes into
		// txt_last_order_format. The view is made visible in every case.
		if (-1 == count) {
			mTvRemainOrderCount.setVisibility(View.VISIBLE);
			mTvRemainOrderCount.setText(getContext().getString(
					R.string.txt_sell_order_count, serviceData.getNum()));
		} else {

			String remainingOrderCount;
			if (count == 0) {
				remainingOrderCount = "已售完";
			} else {
				remainingOrderCount = getContext().getString(
						R.string.txt_last_order_format, count);
			}
			mTvRemainOrderCount.setText(remainingOrderCount);
			mTvRemainOrderCount.setVisibility(View.VISIBLE);
		}

	}
}
