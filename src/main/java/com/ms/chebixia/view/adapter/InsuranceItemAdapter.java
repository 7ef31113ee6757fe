/*
 * Lists insurance types, with a checkbox for simple types and a limit text for types that have
 * sub-options. The checkbox writes its state straight back into the row's CurrentInsuranceType,
 * and getView reads that state when it redraws, so the item objects hold the selection. For a
 * checked type with sub-options, the limit shown is the name of the sub-option whose value equals
 * the type's value.
 */
package com.ms.chebixia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.framework.app.component.adapter.CommonBaseAdapter;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.CurrentInsuranceType;

public class InsuranceItemAdapter extends CommonBaseAdapter<CurrentInsuranceType> {

	private Context mContext;

	public InsuranceItemAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final CurrentInsuranceType currentInsuranceType = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_insurance_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 不投保
		if (currentInsuranceType.getValue() == 0)
			holder.tv_limit.setText("不投保");

		// 二级菜单投保限制
		if (currentInsuranceType.getHasSub()) {
			// A type with sub-options shows only the limit text, and any other type shows only the
			// checkbox.
			holder.cb.setVisibility(View.GONE);
			holder.tv_limit.setVisibility(View.VISIBLE);
		} else {
			// 选择、取消选择
			holder.tv_limit.setVisibility(View.GONE);
			holder.cb.setVisibility(View.VISIBLE);
		}

		// The listener is replaced before the setChecked calls below, so those calls fire this
		// row's listener and write back the value just read. In the reverse order, a recycled
		// checkbox would write into the item it showed before.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				currentInsuranceType.setChecked(isChecked);
			}
		});

		// 刷新选中状态
		if (currentInsuranceType.getChecked()) {
			holder.cb.setChecked(true);
			if (currentInsuranceType.getHasSub()) {// 二级菜单设置现在限额
				// A linear search over the sub-options. If several share the value, the last
				// match's name wins; if none match, the text keeps whatever it held before.
				for (int i = 0; i < currentInsuranceType.getSub().size(); i++) {
					if (currentInsuranceType.getSub().get(i).getValue() == currentInsuranceType.getValue()) {
						String limit = currentInsuranceType.getSub().get(i).getName();
						holder.tv_limit.setText(limit);
					}
				}
			}
		} else {
			holder.cb.setChecked(false);
			if (currentInsuranceType.getHasSub()) {// 二级菜单设置现在限额
				// A type with sub-options that is not checked always reads as not insured,
				// whatever its value.
				holder.tv_limit.setText("不投保");
			}
		}
		holder.tv_title.setText(currentInsuranceType.getName());
		return convertView;
	}

	private final class ViewHolder {
		private TextView tv_title;
		private TextView tv_limit;
		private CheckBox cb;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
}
