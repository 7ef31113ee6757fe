/*
 * Shows MessageInfo items as message rows inflated from adapter_view_message_list. A ViewHolder
 * stored in each row's tag caches its child views so recycled rows skip findViewById. Each bind
 * sets the category label from the type, the content, the formatted time and a red unread dot.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.framework.app.component.utils.DateUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.user.MessageInfo;

/**
 * 
 * Description: 消息列表，未读消息前显示红点
 *
 */
public class MessageListAdapter extends CommonBaseAdapter<MessageInfo> {

	public MessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder holder = null;
		if (conView == null) {
			holder = new ViewHolder();
			conView = mLayoutInflater.inflate(R.layout.adapter_view_message_list, parent, false);
			holder.vUnread = conView.findViewById(R.id.v_unread);
			holder.tvType = (TextView) conView.findViewById(R.id.tv_type);
			holder.tvTime = (TextView) conView.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) conView.findViewById(R.id.tv_content);
			// The holder is stored in the tag so the else branch can fetch it when this row is
			// recycled.
			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}

		MessageInfo info = getItem(position);
		// 2 网页消息，3 订单状态变更
		if (info.getType() == 3) {
			holder.tvType.setText("订单消息");
		} else if (info.getType() == 2) {
			holder.tvType.setText("活动消息");
		} else {
			// Any type other than 2 or 3, including unknown values, falls back to the system
			// label.
			holder.tvType.setText("系统消息");
		}
		holder.tvContent.setText(info.getContent());
		// A zero or negative time clears the text, so a recycled row never keeps the previous
		// message's time.
		if (info.getCreateTime() > 0) {
			holder.tvTime.setText(DateUtil.get_YYMMDD_HH_MM_String(info.getCreateTime()));
		} else {
			holder.tvTime.setText("");
		}
		// 1 表示已读
		holder.vUnread.setVisibility(info.getIsRead() == 1 ? View.INVISIBLE : View.VISIBLE);
		return conView;
	}

	/**
	 * Caches the four child views of one inflated row.
	 */
	private final class ViewHolder {
		View vUnread;
		TextView tvType;
		TextView tvTime;
		TextView tvContent;
	}
}
