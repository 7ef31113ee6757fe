/*
 * Shows the details of one insurance policy and lets the user share an invitation that names its
 * company. onCreate reads the policy id from the intent, builds an action bar with a title and a
 * share button, binds the views and requests the policy through GetInsuranceInfoTask. A successful
 * response is stored in mInsuranceInfo and drawn by InsuranceDetailInfoView, and an error is shown
 * in the loading view. Sharing depends on that stored response, so it only works after a
 * successful load.
 */
package com.ms.chebixia.ui.activity.insurance;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.constant.AppConfig;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.insurance.InsuranceInfo;
import com.ms.chebixia.http.task.insurance.GetInsuranceInfoTask;
import com.ms.chebixia.http.task.other.UMSocialShareTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.view.component.insurance.InsuranceDetailInfoView;
import com.ms.chebixia.view.dialog.GridDialog;
import com.ms.chebixia.view.widget.ClientHelpActionBar;

/**
 * 保险购买详情页面
 */
public class InsuranceInfoActivity extends UserLogOutFinishActivity {
	/**
	 * 保险ID
	 */
	public static final String EXTRA_INSURANCE_ID = "insurance_id";

	/**
	 * The policy id as a string; it is "0" when the intent carries no id.
	 */
	private String mInsuranceId;

	private DataLoadingView mDataLoadingView;

	private InsuranceDetailInfoView mInsuranceDetailInfoView;
	
	/**
	 * Stays null until the request succeeds; btnShareOnClick checks it before building the share
	 * text.
	 */
	private InsuranceInfo mInsuranceInfo;

	@Override
	protected boolean isHideActionbar() {

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_insurance_info);
		initExtras();
		initActionBar();
		initViews();
		httpRequestGetInsuranceInfoTask(mInsuranceId);
	}

	private void initExtras() {
		LoggerUtil.d(TAG, "initExtras");
		// The long extra is turned into text for the request; for example, 42 becomes "42", and a
		// missing extra becomes "0".
		mInsuranceId = String.valueOf(getIntent().getLongExtra(
				EXTRA_INSURANCE_ID, 0));
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");

		ClientHelpActionBar clientHelpActionBar = new ClientHelpActionBar(
				mContext);
		clientHelpActionBar.setActionBarTitle(R.string.txt_title_insurance_info);
		clientHelpActionBar
				.setActionBarTitleOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnTitleOnClick();
					}
				});

		// The right button is the share icon, and its click goes to btnShareOnClick.
		clientHelpActionBar.setBtnRight(R.drawable.icon_share);

		clientHelpActionBar
				.setBtnRightOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnShareOnClick();
					}
				});
		mSupportActionBar.setCustomView(clientHelpActionBar);
	}

	/**
	 * With a loaded policy, this opens a GridDialog bound to a UMSocialShareTask that carries the
	 * share icon bitmap, a message containing the company name, and AppConfig.APP_DOWNLOAD_URL.
	 * Without a loaded policy, it only shows a notice asking the user to retry.
	 */
	protected void btnShareOnClick() {
		LoggerUtil.d(TAG, "btnShareOnClick");
		if (mInsuranceInfo != null) {
			GridDialog gridDialog = new GridDialog(this);
			gridDialog
			.bindEvent(
					this,
					new UMSocialShareTask(
							BitmapFactory.decodeResource(getResources(),
									R.drawable.appiconshare),
							"在车陛下买" + mInsuranceInfo.getCompanyName() + "车险享超低价，还能全年1元洗车",
							AppConfig.APP_DOWNLOAD_URL,1));
	gridDialog.show();
		}else{
			showNoticeMsg("当前网络错误,请重试....");
		}
		
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		
		mInsuranceDetailInfoView = (InsuranceDetailInfoView) findViewById(R.id.insurance_detail_info_view);
	}

	/**
	 * Tapping the title closes the screen through ActivityUtil.finish.
	 */
	private void btnTitleOnClick() {
		LoggerUtil.d(TAG, "btnTitleOnClick");
		ActivityUtil.finish(this);
	}

	private void httpRequestGetInsuranceInfoTask(String insuranceId) {
		LoggerUtil.d(TAG, "httpRequestGetInsuranceInfoTask insuranceId = "
				+ insuranceId);
		GetInsuranceInfoTask getInsuranceInfoTask = new GetInsuranceInfoTask(
				insuranceId);
		getInsuranceInfoTask.setBeanClass(InsuranceInfo.class);
		getInsuranceInfoTask
				.setCallBack(new IHttpResponseHandler<InsuranceInfo>() {

					@Override
					public void onSuccess(int statusCode,
							InsuranceInfo insuranceInfo) {
						LoggerUtil
								.d(TAG,
										"httpRequestGetInsuranceInfoTask onSuccess insuranceInfo = "
												+ insuranceInfo);
						// The result is kept so that btnShareOnClick can read the company name
						// later.
						mInsuranceInfo = insuranceInfo;
						mDataLoadingView.showDataLoadSuccess();
						mInsuranceDetailInfoView.refreshViews(insuranceInfo);

					}

					@Override
					public void onStart() {
						LoggerUtil
								.d(TAG,
										"httpRequestGetInsuranceInfoTask onStart");
						mDataLoadingView.showDataLoading();
					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG,
								"httpRequestGetInsuranceInfoTask onFinish");

					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG,
								"httpRequestGetInsuranceInfoTask onError error = "
										+ error);
						// On failure mInsuranceInfo stays null, so a later share tap shows the
						// retry notice instead of the dialog.
						mDataLoadingView.showDataLoadFailed(error);
					}
				});
		getInsuranceInfoTask.doGet(this);
	}

}
