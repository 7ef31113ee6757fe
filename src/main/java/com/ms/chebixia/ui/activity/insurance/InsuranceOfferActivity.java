/*
 * Shows the insurers' quotes for one car after an inquiry has been submitted. onCreate reads the
 * car number, car id, an optional CarInfo and two URL extras from the intent, then builds the
 * action bar and the list. It then fires one GET whose callbacks drive the loading view, the
 * adapter and the waiting tip. onBtnModifyClick hands the same extras back to
 * InsuranceChoiceActivity so the user can change the plan.
 */
package com.ms.chebixia.ui.activity.insurance;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.framework.app.component.widget.StepBar;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.insurance.CurrentInsurance;
import com.ms.chebixia.http.task.insurance.GetInsuranceOfferTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.view.adapter.InsuranceOfferAdapter;
import com.ms.chebixia.view.widget.CommonActionBar;

/**
 * 车险报价：提交询价后，各保险公司对这辆车的报价；可回到上一步修改投保方案
 */
public class InsuranceOfferActivity extends UserLogOutFinishActivity {

	/**
	 * Forwarded unchanged to InsuranceChoiceActivity; null when the caller passed only the car
	 * number and id.
	 */
	private CarInfo mCarInfo;
	private String mCarNum;
	private long mGarageId;
	/**
	 * This URL and the one below are not used on this screen; they are kept only so
	 * onBtnModifyClick can pass them back.
	 */
	private String mDriverUrl;
	private String mIdentityUrl;

	private DataLoadingView mDataLoadingView;
	private InsuranceOfferAdapter mInsuranceOfferAdapter;
	private TextView mTvTips;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_offer);
		initExtras();
		initActionBar();
		initViews();
		// Must run after initViews, because the callbacks touch the loading view, adapter and tip
		// view created there.
		httpRequestGetInsuranceOfferTask();
	}

	/**
	 * 与 InsuranceChoiceActivity 的参数相同；有车辆信息时以它的车牌号和车辆id为准
	 */
	private void initExtras() {
		mCarInfo = (CarInfo) getIntent().getSerializableExtra(InsuranceChoiceActivity.EXTRA_CAR_INFO);
		mCarNum = getIntent().getStringExtra(InsuranceChoiceActivity.CARNUM_EXTRA);
		// Defaults to -1 when the extra is missing. When a CarInfo is present, both the number and
		// the id are replaced by its values: an intent number of "A1" with a CarInfo numbered "B2"
		// shows and queries "B2".
		mGarageId = getIntent().getLongExtra(InsuranceChoiceActivity.CAR_ID_EXTRA, -1);
		if (mCarInfo != null) {
			mCarNum = mCarInfo.getCarNo();
			mGarageId = mCarInfo.getCarId();
		}
		mDriverUrl = getIntent().getStringExtra(InsuranceChoiceActivity.DRIVER_URL);
		mIdentityUrl = getIntent().getStringExtra(InsuranceChoiceActivity.IDENTITY_CARD);
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle("车险报价");
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The car number appears as the right-hand action bar text.
		commonActionBar.setBtnRight(mCarNum);
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		StepBar stepBar = (StepBar) findViewById(R.id.step_bar);
		// Marks this screen as step 2 on the step bar.
		stepBar.setStep(2);
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		mTvTips = (TextView) findViewById(R.id.tv_tips);
		ListView lvOffer = (ListView) findViewById(R.id.lv_offer);
		mInsuranceOfferAdapter = new InsuranceOfferAdapter(mContext);
		lvOffer.setAdapter(mInsuranceOfferAdapter);
	}

	private void httpRequestGetInsuranceOfferTask() {
		// The quote is looked up by the car number and car id that initExtras has already
		// resolved.
		GetInsuranceOfferTask task = new GetInsuranceOfferTask(mCarNum, mGarageId);
		task.setBeanClass(CurrentInsurance.class);
		task.setCallBack(new IHttpResponseHandler<CurrentInsurance>() {

			@Override
			public void onSuccess(int statusCode, CurrentInsurance result) {
				LoggerUtil.d(TAG, "httpRequestGetInsuranceOfferTask onSuccess result = " + result);
				mDataLoadingView.showDataLoadSuccess();
				// The whole result goes to the adapter even when it is null. The offer list is set
				// only when a result exists, and the tip below then depends on the adapter's
				// count.
				mInsuranceOfferAdapter.setCurrentInsurance(result);
				if (result != null) {
					mInsuranceOfferAdapter.setList(result.getOffers());
				}
				// 没有报价时提示等待
				mTvTips.setVisibility(mInsuranceOfferAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onStart() {
				mDataLoadingView.showDataLoading();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
				// On failure the loading view shows the error text, and the tip's visibility is
				// left as it was.
				mDataLoadingView.showDataLoadFailed(error);
			}
		});
		task.doGet(mContext);
	}

	/**
	 * 修改投保方案：回到选择险种页
	 */
	public void onBtnModifyClick(View v) {
		// Puts back exactly the keys initExtras reads, using the resolved number and id, so the
		// choice page starts with the same car.
		Bundle bundle = new Bundle();
		bundle.putSerializable(InsuranceChoiceActivity.EXTRA_CAR_INFO, mCarInfo);
		bundle.putString(InsuranceChoiceActivity.CARNUM_EXTRA, mCarNum);
		bundle.putLong(InsuranceChoiceActivity.CAR_ID_EXTRA, mGarageId);
		bundle.putString(InsuranceChoiceActivity.DRIVER_URL, mDriverUrl);
		bundle.putString(InsuranceChoiceActivity.IDENTITY_CARD, mIdentityUrl);
		ActivityUtil.next(this, InsuranceChoiceActivity.class, bundle, true);
	}
}
