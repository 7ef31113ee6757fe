/*
 * Presents each ServiceData as its own group in an expandable list. The group header shows the
 * enterprise name, and each group has exactly one child showing that same service's details.
 * getGroup and getChild both index the same list by group position, so the child position plays no
 * part in picking data. The child's use button opens ServiceDetailActivity with the service and
 * enterprise ids, which requires the context to be an Activity.
 */
package com.ms.chebixia.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.ImageLoaderUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponEnterpriseElAdapter extends BaseExpandableListAdapter {
	/**
	 * One entry per group, held by the reference passed to the constructor.
	 */
	private List<ServiceData> mServiceDataList;
	private Context mContext;

	public CouponEnterpriseElAdapter(Context context, List<ServiceData> serviceDataList) {
		this.mContext = context;
		this.mServiceDataList = serviceDataList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Ignores childPosition: with one child per group, child 0 of group g is the same object
		// as group g.
		return mServiceDataList.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0 in practice, since each group has one child.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final ChildViewHolder holder;
		final ServiceData serviceData = (ServiceData) getChild(groupPosition, childPosition);
		if (convertView == null) {
			holder = new ChildViewHolder();
			// Same child layout as CouponEnterpriseAdapter, but the merchant name view is not
			// bound here because the group header shows the name.
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_view_coupon_enterprise_el_child,
					null);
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
		// 设置标题
		holder.tv_title.setText(serviceData.getName());

		// 设置价格
		holder.tv_original_price.setText(serviceData.getMoney() + "元");
		// 设置消耗人数
		holder.tv_people_consume.setText(serviceData.getNum() + "人已消费");

		// 服务标签
		if (serviceData.getPicLabel() != null) {
			holder.iv_tag_reservation.setVisibility(View.VISIBLE);
			holder.iv_tag_reservation.setText(serviceData.getPicLabel());
		} else {
			// INVISIBLE keeps the tag's space so child rows keep the same layout whether or not a
			// label exists.
			holder.iv_tag_reservation.setVisibility(View.INVISIBLE);
		}

		// 设置商品图片
		ImageLoader.getInstance().displayImage(StringUtil.getFirstPic(serviceData.getPicUrl()), holder.iv_product,
				ImageLoaderUtil.getDisplayImageOptions(R.drawable.pic_default));
		
		// 立即使用事件
		holder.btn_use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is rebuilt on each bind so a recycled button uses the service of
				// the group it now shows.
				Bundle bundle=new Bundle();
				bundle.putLong("service_id", serviceData.getId());
				bundle.putLong("enterprise_id", serviceData.getEnterpriseId());
				ActivityUtil.next((Activity) mContext, ServiceDetailActivity.class, bundle);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one child per group, which is what lets getChild reuse the group's item.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mServiceDataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mServiceDataList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			// The group header has its own layout holding only the merchant name.
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_view_coupon_enterprise_el_parent,
					null);
			holder.used_coupon_merchant_name = (TextView) convertView.findViewById(R.id.used_coupon_merchant_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// 设置店名
		holder.used_coupon_merchant_name.setText(((ServiceData) getGroup(groupPosition)).getEnterpriseName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable themselves; the only action is the use button.
		return false;
	}

	private final class ChildViewHolder {
		private TextView tv_title;
		private TextView tv_people_consume;
		private TextView tv_original_price;
		private Button btn_use;
		private ImageView iv_product;
		private TextView iv_tag_reservation;
	}

	private final class GroupViewHolder {
		private TextView used_coupon_merchant_name;
	}
}
