/*
 * Renders one insurance plan card: plan name, contents text, info lines parsed as HTML, a price, a
 * badge whose background depends on the plan type, and a buy button that opens the price screen.
 * setData fills every view from a CompanyMessage and captures grageId, companyNameId, the
 * insurance type and the car number for the button's click handler. The constructors run initViews
 * first, so the view references exist before setData writes into them.
 */
package com.ms.chebixia.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.CompanyMessage;
import com.ms.chebixia.http.entity.insurance.InSuranceType;
import com.ms.chebixia.ui.activity.insurance.InsurancePriceActivity;
import com.ms.chebixia.utils.StringUtil;

public class InsuranceIndexItemView extends RelativeLayout {

	/***************************
	 * 变量
	 **************************/
	private Context mContext;
	/**
	 * Kept so the buy handler reads the type from the message most recently passed to setData.
	 */
	private CompanyMessage mMessage;

	/***************************
	 * UI
	 **************************/
	private TextView mTxtType;

	private TextView mTxtInfo;

	private TextView mTxtInfo1;
	private TextView mTxtInfo2;
	private TextView mTxtInfo3;
	private TextView mTxtInfo4;

	private TextView mTxtMoney;

	private Button mBtnBuy;

	public InsuranceIndexItemView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public InsuranceIndexItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.item_index_insurance, this);
		mTxtType = (TextView) findViewById(R.id.tv_type);
		mTxtInfo = (TextView) findViewById(R.id.tv_title);

		mTxtInfo1 = (TextView) findViewById(R.id.tv_info1);
		mTxtInfo2 = (TextView) findViewById(R.id.tv_info2);
		mTxtInfo3 = (TextView) findViewById(R.id.tv_info3);
		mTxtInfo4 = (TextView) findViewById(R.id.tv_info4);

		mTxtMoney = (TextView) findViewById(R.id.tv_money);

		mBtnBuy = (Button) findViewById(R.id.btn_buy);
	}

	public void setData(CompanyMessage message, final long grageId, final long companyNameId,
			final InSuranceType inSuranceType, final String CarNo) {
		// Logs the whole message under the "test" tag on every bind.
		LoggerUtil.i("test", "setData  message:" + message);
		mMessage = message;
		mTxtType.setText(message.getName());
		mTxtInfo.setText(message.getContains());
		// The price is divided by 100 before formatting, so a stored 123456 becomes 1234.56 and
		// then gets the ￥ prefix.
		mTxtMoney.setText("￥" + StringUtil.toRetainTwoDecimal(message.getPrice() / 100f));

		// Types 1, 2 and 3 each pick a badge background; any other type keeps whatever background
		// the view already had.
		if (message.getType() == 1) {
			mTxtType.setBackgroundResource(R.drawable.insurance_title_basic);
		} else if (message.getType() == 2) {
			mTxtType.setBackgroundResource(R.drawable.insurance_title_sale);
		} else if (message.getType() == 3) {
			mTxtType.setBackgroundResource(R.drawable.insurance_title_full);
		}

		// getInfo must hold at least three entries, or get throws; HTML markup in each entry is
		// rendered as styled text.
		mTxtInfo1.setText(Html.fromHtml(message.getInfo().get(0)));
		mTxtInfo2.setText(Html.fromHtml(message.getInfo().get(1)));
		// The third info entry is written into mTxtInfo4; mTxtInfo3 is not set by this method.
		mTxtInfo4.setText(Html.fromHtml(message.getInfo().get(2)));

		// A new listener replaces the old one on each setData call, so the button always uses the
		// latest captured values.
		mBtnBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bd = new Bundle();
				bd.putLong(InsurancePriceActivity.GRAGE_ID_KEY, grageId);
				bd.putLong(InsurancePriceActivity.COMPANY_ID_KEY, companyNameId);
				// The type goes in as an int while the IDs go in as longs, matching the keys the
				// price screen defines.
				bd.putInt(InsurancePriceActivity.TYPE_ID_KEY, mMessage.getType());
				bd.putSerializable("company_info", inSuranceType);
				bd.putString(InsurancePriceActivity.CAR_NUM_ID_KEY, CarNo);

				// getContext is cast to Activity, so the card must sit in an Activity-hosted
				// hierarchy for the buy button to navigate.
				ActivityUtil.next((Activity) getContext(), InsurancePriceActivity.class, bd);
			}

		});
	}

}
