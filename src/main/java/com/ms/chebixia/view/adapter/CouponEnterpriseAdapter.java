/*
 * Shows the services a coupon can be used with, one flat row each. It reuses the child layout of
 * the expandable coupon list, including its merchant name field. The price field of every row
 * shows the label of the single Coupons set through setCoupons, so that must be set before the
 * list is drawn. Tapping a row's use button opens ServiceDetailActivity with the ids of the
 * service and its enterprise.
 */
package com.ms.chebixia.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CouponEnterpriseAdapter extends CommonBaseAdapter<ServiceData> {
	/**
	 * Used to inflate rows and to start the detail screen; the click handler casts it to Activity,
	 * so the adapter must be built with an Activity.
	 */
	private Context mContext;
	private Coupons mCoupons;

	public CouponEnterpriseAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChildViewHolder holder;
		final ServiceData serviceData = getItem(position);
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_view_coupon_enterprise_el_child,
					null);
			holder.used_coupon_merchant_name = (TextView) convertView.findViewById(R.id.used_coupon_merchant_name);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_people_consume = (TextView) convertView.findViewById(R.id.tv_people_consume);
			holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
			holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
			holder.btn_use = (Button) convertView.findViewById(R.id.btn_use);
			holder.iv_tag_reservation = (TextView) convertView.findViewById(R.id.iv_tag_reservation);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		holder.used_coupon_merchant_name.setText(serviceData.getEnterpriseName());
		holder.tv_title.setText(serviceData.getContent());
		// Shows the coupon's label rather than a price from the service, so every row gets the
		// same text.
		holder.tv_original_price.setText(getCoupons().getLabel());
		holder.tv_people_consume.setText("已售" + serviceData.getNum() + "单");
		// 服务标签
		if (serviceData.getPicLabel() != null) {
			holder.iv_tag_reservation.setVisibility(View.VISIBLE);
			holder.iv_tag_reservation.setText(serviceData.getPicLabel());
		} else {
			// INVISIBLE rather than GONE keeps the tag's space, so rows with and without a tag lay
			// out alike.
			holder.iv_tag_reservation.setVisibility(View.INVISIBLE);
		}
		// 服务下架
		if (serviceData.getStatus() != 1) {
			// Any status other than 1 overrides the service label, so a row that has both shows
			// only the off-shelf text.
			holder.iv_tag_reservation.setVisibility(View.VISIBLE);
			holder.iv_tag_reservation.setText("已下架");
		}

		// 设置商品图片
		ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), holder.iv_product,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));

		// 立即使用事件
		holder.btn_use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is set on each bind, so a recycled button opens the service of
				// its current row, captured through the final serviceData.
				Bundle bundle=new Bundle();
				bundle.putLong("service_id", serviceData.getId());
				bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
				ActivityUtil.next((Activity) mContext, ServiceDetailActivity.class, bundle);
			}
		});
		return convertView;
	}

	private final class ChildViewHolder {
		private TextView used_coupon_merchant_name;
		private TextView tv_title;
		private TextView tv_people_consume;
		private TextView tv_original_price;
		private Button btn_use;
		private ImageView iv_product;
		private TextView iv_tag_reservation;
	}

	public Coupons getCoupons() {
		return mCoupons;
	}

	public void setCoupons(Coupons mCoupons) {
		this.mCoupons = mCoupons;
	}
}
