/*
 * Displays one insurance record as a detail panel. Each constructor inflates the layout, looks up
 * all the text views and hides the already-bought banner. refreshViews copies fields from an
 * InsuranceInfo into those views, stores the record, and shows or hides the whole view depending
 * on whether it is null. showAlreadyBuyInfo reads that stored record, so it only has an effect
 * after refreshViews has been given a non-null record.
 */
package com.ms.chebixia.view.component.insurance;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.app.component.utils.DateUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.http.entity.insurance.InsuranceInfo;
import com.ms.chebixia.utils.AndroidUtil;

/**
 * 保险详情
 *
 */
public class InsuranceDetailInfoView extends RelativeLayout {

	private static final String TAG = InsuranceDetailInfoView.class
			.getSimpleName();
	private ViewGroup mAlreadyBuyInfoZone;
	private TextView mTvAlreadyBuyInfo;
	private TextView mTvInsuranceCompany;
	private TextView mTvRecognizee;
	private TextView mTvCarOwner;
	private TextView mTvCarNumber;
	private TextView mTvJqxPrice;
	private TextView mTvCcsPrice;
	private TextView mTvHjPrice;
	private TextView mTvSyxPrice;
	private TextView mTvSyxDesc;
	private TextView mTvJqxDate;
	private TextView mTvSyxDate;
	private TextView mTvContactTip;
	/**
	 * Date pattern given to DateUtil for both validity dates.
	 */
	private static final String YYYY_MM_DD = "yyyy年MM月dd日";
	/**
	 * HTML fragment appended after the company name; Html.fromHtml renders the number in a red
	 * font color.
	 */
	private static final String CONTACT_TIP = "<font color=\"#ff6666\">24</font>小时客服电话";
	/**
	 * Last record given to refreshViews, kept for showAlreadyBuyInfo; it becomes null after a null
	 * refresh.
	 */
	private InsuranceInfo mInsuranceInfo;

	public InsuranceDetailInfoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InsuranceDetailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public InsuranceDetailInfoView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.component_insurance_detail_info_view, this);
		mAlreadyBuyInfoZone = (ViewGroup) findViewById(R.id.alread_buy_info_zone);
		// The already-bought banner starts hidden and only appears through
		// showAlreadyBuyInfo(true).
		mAlreadyBuyInfoZone.setVisibility(View.GONE);
		mTvAlreadyBuyInfo = (TextView) findViewById(R.id.tv_already_buy_info);
		mTvInsuranceCompany = (TextView) findViewById(R.id.tv_insurance_company);
		mTvRecognizee = (TextView) findViewById(R.id.tv_recognizee);
		mTvCarOwner = (TextView) findViewById(R.id.tv_car_owner);
		mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
		mTvJqxPrice = (TextView) findViewById(R.id.tv_jqx_price);
		mTvCcsPrice = (TextView) findViewById(R.id.tv_ccs_price);
		mTvHjPrice = (TextView) findViewById(R.id.tv_hj_price);
		mTvSyxPrice = (TextView) findViewById(R.id.tv_syx_price);
		mTvSyxDesc = (TextView) findViewById(R.id.tv_syx_desc);
		mTvJqxDate = (TextView) findViewById(R.id.tv_jqx_date);
		mTvSyxDate = (TextView) findViewById(R.id.tv_syx_date);
		mTvContactTip = (TextView) findViewById(R.id.tv_contact_tip);
	}

	public void refreshViews(final InsuranceInfo insuranceInfo) {
		LoggerUtil.d(TAG, "insuranceInfo = " + insuranceInfo);
		this.mInsuranceInfo = insuranceInfo;
		if (insuranceInfo != null) {
			mTvInsuranceCompany.setText(insuranceInfo.getCompanyName());
			mTvRecognizee.setText(insuranceInfo.getInsuredName());
			mTvCarOwner.setText(insuranceInfo.getInsureName());
			mTvCarNumber.setText(insuranceInfo.getInsureCarNo());
			// Both amounts are read once so the item lines and their sum use the same values, and
			// each is divided by 100 before display. For example, 12000 and 3000 give ￥120.0,
			// ￥30.0 and a total of ￥150.0.
			float crossPrice = insuranceInfo.getCrossPrice();
			float travelTaxPrice = insuranceInfo.getTravelTaxPrice();
			mTvJqxPrice.setText("￥" + crossPrice / 100);
			mTvCcsPrice.setText("￥" + travelTaxPrice / 100);
			mTvHjPrice.setText("￥"
					+ (crossPrice + travelTaxPrice) / 100);
			mTvSyxPrice.setText("￥" + insuranceInfo.getPrice() / 100);
			mTvSyxDesc.setText(insuranceInfo.getCommercial());
			mTvJqxDate.setText(DateUtil.getStringDate(YYYY_MM_DD,
					insuranceInfo.getCrossTime()));
			mTvSyxDate.setText(DateUtil.getStringDate(YYYY_MM_DD,
					insuranceInfo.getCommercialTime()));
			mTvContactTip.setText(Html.fromHtml(insuranceInfo.getCompanyName() + CONTACT_TIP));
			mTvContactTip.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the record captured when this listener was set, not mInsuranceInfo, and
					// casts the view's context to Activity, so this view must be hosted in an
					// Activity or the tap throws ClassCastException.
					AndroidUtil.callPhone((Activity) getContext(), insuranceInfo.getMobilenum());
				}
			});
			setVisibility(View.VISIBLE);
		} else {
			// A null record hides the whole view but leaves the previously set texts in place.
			setVisibility(View.GONE);
		}
	}

	public void showAlreadyBuyInfo(boolean isShow) {
		// Shows the banner only when a record is stored and isShow is true; any other combination
		// hides it. For example, calling this before refreshViews keeps the banner hidden.
		if (mInsuranceInfo != null && isShow) {
			mTvAlreadyBuyInfo.setText(getContext().getString(
					R.string.txt_info_already_buy_insurance_tip,
					mInsuranceInfo.getInsureCarNo(),
					mInsuranceInfo.getCompanyName()));
			mAlreadyBuyInfoZone.setVisibility(View.VISIBLE);
		} else {
			mAlreadyBuyInfoZone.setVisibility(View.GONE);
		}

	}
}
