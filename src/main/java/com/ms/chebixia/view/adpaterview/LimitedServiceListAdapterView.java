/*
 * Shows one limited-time service as a list row. The constructors inflate the row, keep its photo,
 * label, title, price, order-count, distance and sold-out views, and set strike-through on the
 * original price. refreshView fills these views from a ServiceData. It loads the main photo and an
 * optional label image, picks the order-count text from the count field, works out the distance
 * from the TApplication position, and shows the sold-out cover from the status field.
 */
package com.ms.chebixia.view.adpaterview;

import android.content.Context;
import android.graphics.Paint;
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
 * 限时服务列表
 * */
public class LimitedServiceListAdapterView extends RelativeLayout {
	private static final String TAG = LimitedServiceListAdapterView.class
			.getSimpleName();

	private ImageView mIvPhoto;
	private ImageView mIvPhotoLabel;
	private TextView mTvTitle;
	private TextView mTvSalePrice;
	private TextView mTvOriginalPrice;
	private TextView mTvPeopleHadPay;
	private TextView mTvDistance;
	private View mVSoldOut;

	public LimitedServiceListAdapterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public LimitedServiceListAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public LimitedServiceListAdapterView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.adapter_view_limited_service_list, this);
		mIvPhoto = (ImageView) findViewById(R.id.iv_item_photo);
		mIvPhotoLabel = (ImageView) findViewById(R.id.iv_photo_label);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
		mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
		// setFlags overwrites all paint flags, so anti-aliasing is set again together with
		// strike-through.
		mTvOriginalPrice.getPaint().setFlags(
				Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		mTvPeopleHadPay = (TextView) findViewById(R.id.tv_people_had_pay);
		mTvDistance = (TextView) findViewById(R.id.tv_distance);
		mVSoldOut = findViewById(R.id.v_sold_out);

	}

	public void refreshView(ServiceData serviceData) {
		LoggerUtil.d(TAG, "refreshView ServiceData = " + serviceData);
		ImageLoader.getInstance().displayImage(
				StringUtil.getFirstPic(serviceData.getPicUrl()), mIvPhoto,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default, 8));

		String labelUrl = serviceData.getPicLabelUrl();
		// A null, empty or whitespace-only label address hides the label image instead of loading
		// it. A non-blank address makes it visible and loads it with the options from
		// getNotShowDisplayImageOptions.
		if (null != labelUrl && labelUrl.trim().length() > 0) {
			mIvPhotoLabel.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(labelUrl, mIvPhotoLabel,
					ImageLoaderUtil.getNotShowDisplayImageOptions());
		} else {
			mIvPhotoLabel.setVisibility(View.GONE);
		}

		mTvTitle.setText(serviceData.getContent());
		// The sale price is multiplied by 100, so 30 is passed as 3000. Unlike the original price
		// below, it is shown without a yuan sign.
		mTvSalePrice.setText(StringUtil.getShowMoneyString(serviceData
				.getMoney() * 100));
		mTvOriginalPrice.setText("￥" + StringUtil.getShowMoneyString(serviceData.getFullmoney() * 100));

		int count = serviceData.getCount();
		// The same three cases as the home service card apply. A count of -1 shows the num field
		// through txt_sell_order_count, 0 shows the sold-out text, and any other count, such as 3,
		// goes into txt_last_order_format.
		if (-1 == count) {
			mTvPeopleHadPay.setVisibility(View.VISIBLE);
			mTvPeopleHadPay.setText(getContext().getString(
					R.string.txt_sell_order_count, serviceData.getNum()));
		} else {

			String remainingOrderCount;
			if (count == 0) {
				remainingOrderCount = "已售完";
			} else {
				remainingOrderCount = getContext().getString(
						R.string.txt_last_order_format, count);
			}
			mTvPeopleHadPay.setText(remainingOrderCount);
			mTvPeopleHadPay.setVisibility(View.VISIBLE);
		}
		// The distance text is always set here. The view is never hidden, even when getDistance
		// returns an empty string.
		String distance = MapUtils.getDistance(serviceData.getLat(),
				serviceData.getLon(), TApplication.getInstance().getmLatitude(),
				TApplication.getInstance().getmLongitude());
		mTvDistance.setText(distance);

		// Any status other than 1, for example 0 or 2, shows the sold-out cover. Only status 1
		// hides it.
		if (serviceData.getStatus() != 1) {
			mVSoldOut.setVisibility(View.VISIBLE);
		} else {
			mVSoldOut.setVisibility(View.GONE);
		}

	}

}
