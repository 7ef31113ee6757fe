/*
 * Shows search results in an expandable list with a services group and a merchants group, both
 * taken from the SearchData given to setSearchData. Each child row shows a name, an optional price
 * and the distance from the device's stored location. Tapping a row first rewrites the history
 * file, removing any older entry for the same item and putting the tapped item first. It then
 * copies that history into the shared list passed to the constructor and opens the matching
 * service or shop detail screen.
 */
package com.ms.chebixia.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.SearchData;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.ui.activity.shop.ServiceDetailActivity;
import com.ms.chebixia.ui.activity.shop.ShopDetailActivity;
import com.ms.chebixia.utils.FileUtil;
import com.ms.chebixia.utils.MapUtils;
import com.ms.chebixia.view.component.SearchRecordItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Description: 搜索结果，第一组为服务，第二组为商家。
 * 点击一项时记入搜索历史(文件"search_record")，再打开对应的详情页。
 *
 */
public class SearchRecordAdapter extends BaseExpandableListAdapter {

	/**
	 * Group positions: 0 maps to the service list (getPlist) and 1 to the merchant list
	 * (getElist).
	 */
	private static final int GROUP_SERVICE = 0;
	private static final int GROUP_ENTERPRISE = 1;

	private Context mContext;
	/**
	 * Shared with the caller; saveSearchRecord replaces its contents in place, but this adapter
	 * does not notify anyone of that change.
	 */
	private List<Object> mSearchRecord;
	private SearchData mSearchData;

	public SearchRecordAdapter(Context context, List<Object> searchRecord) {
		mContext = context;
		mSearchRecord = searchRecord;
	}

	/**
	 * Passing null empties the list, because getGroupCount then returns 0.
	 */
	public void setSearchData(SearchData searchData) {
		mSearchData = searchData;
		notifyDataSetChanged();
	}

	/**
	 * Returns null when there is no data yet; any position other than GROUP_SERVICE selects the
	 * merchant list.
	 */
	private List<?> getChildList(int groupPosition) {
		if (mSearchData == null) {
			return null;
		}
		return groupPosition == GROUP_SERVICE ? mSearchData.getPlist() : mSearchData.getElist();
	}

	@Override
	public int getGroupCount() {
		// Both groups are shown whenever data exists, even if one of their lists is empty.
		return mSearchData == null ? 0 : 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<?> list = getChildList(groupPosition);
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getChildList(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// This is only reached for counted children, so the list is non-null and the index is in
		// range.
		return getChildList(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which is acceptable because hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_search_record_group, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_group_name);
		tvName.setText(groupPosition == GROUP_SERVICE ? "服务" : "商家");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		SearchRecordItemView itemView = null;
		if (convertView == null) {
			itemView = new SearchRecordItemView(mContext);
		} else {
			itemView = (SearchRecordItemView) convertView;
		}

		final Object obj = getChild(groupPosition, childPosition);
		// Stays null for an item of any other type, which hides the distance below.
		String distance = null;
		if (obj instanceof ServiceData) {
			ServiceData data = (ServiceData) obj;
			itemView.setName(data.getContent());
			itemView.setPrice(data.getMoney());
			itemView.setPriceVisible(true);
			// Compares the item's coordinates with the latitude and longitude last stored in
			// TApplication.
			distance = MapUtils.getDistance(data.getLat(), data.getLon(), TApplication.getInstance()
					.getmLatitude(), TApplication.getInstance().getmLongitude());
		} else if (obj instanceof EnterpriseData) {
			EnterpriseData data = (EnterpriseData) obj;
			itemView.setName(data.getName());
			itemView.setPriceVisible(false);
			distance = MapUtils.getDistance(data.getLatitude(), data.getLongitude(), TApplication.getInstance()
					.getmLatitude(), TApplication.getInstance().getmLongitude());
		}
		// An empty or null distance hides the field, so a recycled row never shows a stale value.
		if (TextUtils.isEmpty(distance)) {
			itemView.setDistanceVisible(false);
		} else {
			itemView.setDistance(distance);
			itemView.setDistanceVisible(true);
		}
		// A fresh listener is set on each bind, so the click always uses the item now bound to
		// this row.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveSearchRecord(obj);
				openDetail(obj);
			}
		});
		return itemView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 记入搜索历史，同一项只保留一条，最近的在最前。以文件中的历史为准，再同步到界面显示的列表
	 */
	@SuppressWarnings("unchecked")
	private void saveSearchRecord(Object obj) {
		// The file, not mSearchRecord, is the source of truth; a missing file, read as null,
		// starts an empty history.
		List<Object> records = (List<Object>) FileUtil.readFile(mContext, "search_record");
		if (records == null) {
			records = new ArrayList<Object>();
		}
		Iterator<Object> iterator = records.iterator();
		while (iterator.hasNext()) {
			Object record = iterator.next();
			// Two entries match only if they have the same concrete class and the same id. A
			// service and a merchant that share an id are both kept.
			if (record.getClass() == obj.getClass() && getId(record) == getId(obj)) {
				iterator.remove();
			}
		}
		// The newest entry goes first; for example, history [A, B] with B tapped again becomes [B,
		// A].
		records.add(0, obj);
		FileUtil.saveFile(mContext, "search_record", records);
		// The caller's list is replaced in place so that it matches the saved file.
		if (mSearchRecord != null) {
			mSearchRecord.clear();
			mSearchRecord.addAll(records);
		}
	}

	/**
	 * Any unknown type gets -1, so two unknown objects of the same class count as the same entry.
	 */
	private long getId(Object obj) {
		if (obj instanceof ServiceData) {
			return ((ServiceData) obj).getId();
		} else if (obj instanceof EnterpriseData) {
			return ((EnterpriseData) obj).getId();
		}
		return -1;
	}

	/**
	 * The cast requires the adapter's context to be an Activity; a merchant row passes only its
	 * own id as enterprise_id.
	 */
	private void openDetail(Object obj) {
		Bundle bd = new Bundle();
		if (obj instanceof ServiceData) {
			ServiceData data = (ServiceData) obj;
			bd.putLong("service_id", data.getId());
			bd.putLong("enterprise_id", data.getEnterpriseId());
			ActivityUtil.next((Activity) mContext, ServiceDetailActivity.class, bd);
		} else if (obj instanceof EnterpriseData) {
			EnterpriseData data = (EnterpriseData) obj;
			bd.putLong("enterprise_id", data.getId());
			ActivityUtil.next((Activity) mContext, ShopDetailActivity.class, bd);
		}
	}
}
