/*
 * Shows the insurance packages that one insurance company offers for a car the user picks.
 * onCreate reads the company id and name from the intent, builds the action bar and views, fetches
 * the user's car list into TApplication and registers a local broadcast receiver. When the car
 * request finishes, checkGrageStatus picks what to show from the cars' status: a tip, or, for a
 * passed car, a request for that car's existing policy. If there is no policy or that request
 * fails, the company's packages are loaded instead. A car change broadcast or a car chosen under
 * request code 100 runs this chain again, and a purchase success broadcast closes the screen.
 */
package com.ms.chebixia.ui.activity.insurance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.car.MyCarsInfo;
import com.ms.chebixia.http.entity.insurance.InSuranceType;
import com.ms.chebixia.http.entity.insurance.InsuranceInfo;
import com.ms.chebixia.http.task.car.GetMyCarsTask;
import com.ms.chebixia.http.task.insurance.GetInsuranceInfoTask;
import com.ms.chebixia.http.task.insurance.GetInsuranceTypeTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.ui.activity.car.AddCarActivity;
import com.ms.chebixia.ui.activity.car.MyCarsActivity;
import com.ms.chebixia.ui.activity.car.SelectMyCarsActivity;
import com.ms.chebixia.utils.AndroidUtil;
import com.ms.chebixia.view.component.insurance.InsuranceDetailInfoView;
import com.ms.chebixia.view.widget.CommonActionBar;
import com.ms.chebixia.view.widget.InsuranceIndexItemView;

/**
 * mContext, TAG, mSupportActionBar and showToastMsg are used below but not declared here, so they
 * come from UserLogOutFinishActivity or its ancestors.
 */
public class InsuranceIndexActivity extends UserLogOutFinishActivity {

	/**
	 * Holds the latest package result from httpRequestInsuranceData, which may be null; it is
	 * handed to each item view and to InsurancePriceActivity as "company_info".
	 */
	private InSuranceType mInSuranceType;

	private CommonActionBar commonActionBar;

	/**
	 * 拨打保险公司电话
	 */
	private LinearLayout mLLCallPhone;

	/**
	 * 保险公司电话
	 */
	private TextView mTxtPhone;

	/**
	 * 定制保险
	 */
	private LinearLayout mLlCustomInsuranceSet;

	/**
	 * 基础险基本信息
	 */
	private InsuranceIndexItemView mBaseView;

	/**
	 * 盗抢险基本信息
	 */
	private InsuranceIndexItemView mOnSaleView;

	/**
	 * 豪华险基本信息
	 */
	private InsuranceIndexItemView mViewLuxury;

	/**
	 * 上传行驶证按钮
	 */
	private Button mbtnUpload;

	/**
	 * Loading overlay: the car request and the package request switch it to loading, and it stays
	 * that way until a status branch, a policy result or a package callback calls
	 * showDataLoadSuccess.
	 */
	private DataLoadingView mDataLoadingView;

	/**
	 * Kept in a field so onDestroy can unregister the same instance that was registered.
	 */
	private BroadcastReceiver receiver;

	/**
	 * 保险公司名称
	 */
	public static final String EXTRA_COMPANY_NAME = "company_name";
	/**
	 * Used only as the action bar title; it is null when the extra is missing.
	 */
	private String mCompanyName;

	/**
	 * 保险公司ID
	 */
	public static final String EXTRA_COMPANY_ID = "company_id";
	/**
	 * Defaults to 0 when the extra is missing; it is sent with the package request and compared
	 * with the company of any existing policy.
	 */
	private long mCompanyId;

	/**
	 * 保险资料页面
	 */
	private ScrollView mSvBaseInfo;
	/**
	 * Shows the selected car's existing policy; it is hidden whenever the package list is shown.
	 */
	private InsuranceDetailInfoView mDetailInfoView;

	/**
	 * 选中车的信息
	 */
	private CarInfo mSelectedCarInfo;

	/**
	 * 没有车的状态
	 */
	private LinearLayout mLLNoCar;

	/**
	 * 客服电话提示
	 */
	private static final String CONTACT_TIP = "<font color=\"#ff6666\">24</font>"
			+ "小时客服电话";

	/**
	 * Tips
	 */
	private TextView mTxtTips;
	/**
	 * 图片Tips
	 */
	private ImageView mIvTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_index);
		// The extras must be read before initActionBar, which uses mCompanyName as the title.
		getIntentExtras();
		initActionBar();
		// Views must be bound before the car request, because its callbacks use mDataLoadingView
		// and the views touched by checkGrageStatus.
		initViews();
		httpRequestGetMyCarsTask();
		registBroadCastReciver();
	}

	/**
	 * Listens through LocalBroadcastManager only. A purchase success closes this screen, and any
	 * other matching action, which here can only be "user_car_info_change", fetches the car list
	 * again.
	 */
	private void registBroadCastReciver() {
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if ("buy_ensurance_success".equals(intent
						.getAction())) {
					finish();
				} else {
					httpRequestGetMyCarsTask();
				}

			}

		};
		IntentFilter filter = new IntentFilter("user_car_info_change");
		filter.addAction("buy_ensurance_success");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null only if onCreate ended before registering it, and unregistering
		// null is avoided.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		}
	}

	/**
	 * Reads the car list that httpRequestGetMyCarsTask stored in TApplication. Status 2 shows the
	 * under-review tip and status 3 goes on to load insurance. Any other status shows the no-car
	 * layout with its default tip. For example, with status 3 and no car chosen yet, the first
	 * passed car is selected, its plate number becomes the right button, and that button opens
	 * SelectMyCarsActivity under request code 100.
	 */
	private void checkGrageStatus() {
		// The car request's onError does not call setMyCarsInfo, so after a failed request this
		// reads whatever value was stored before.
		if (TApplication.getInstance().getMyCarsInfo() == null) {// 没有车子
			mSvBaseInfo.setVisibility(View.GONE);
			mLLNoCar.setVisibility(View.VISIBLE);
			mDataLoadingView.showDataLoadSuccess();
		} else {

			int status = TApplication.getInstance().getMyCarsInfo()
					.getStatusFormCarInfos();
			if (2 == status) {// 行驶证审核中
				mSvBaseInfo.setVisibility(View.GONE);
				mLLNoCar.setVisibility(View.VISIBLE);
				mDetailInfoView.setVisibility(View.GONE);

				// 设置Tips
				mIvTips.setImageResource(R.drawable.ic_blank_examine);
				mTxtTips.setText("行驶证正在审核中，请耐心等待");
				mbtnUpload.setVisibility(View.GONE);
				mDataLoadingView.showDataLoadSuccess();
			} else if (3 == status) {// 行驶证审核成功

				// A car chosen earlier, including one from onActivityResult, is kept; only the
				// first pass falls back to the first passed car.
				if (mSelectedCarInfo == null) {// 默认选定第一个车牌
					mSelectedCarInfo = TApplication.getInstance()
							.getMyCarsInfo().getFirstCheckPassedCarInfo();
				}
				commonActionBar.setBtnRight(mSelectedCarInfo.getCarNo());
				commonActionBar
						.setBtnRightOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ActivityUtil
										.next((Activity) mContext,
												SelectMyCarsActivity.class,
												100);
							}
						});

				// The loading view stays in its current state here and is settled by the policy
				// request's callbacks.
				httpRequestInsuranceDetail();

			} else {// 此车未认证,需要用户认证
				mDataLoadingView.showDataLoadSuccess();
				mSvBaseInfo.setVisibility(View.GONE);
				mLLNoCar.setVisibility(View.VISIBLE);

			}

		}
	}

	/**
	 * Requests the selected car's existing policy, passing the car id as a string. A non-null
	 * result is shown in mDetailInfoView. A null result or an error falls through to
	 * httpRequestInsuranceData, so the user sees packages instead.
	 */
	private void httpRequestInsuranceDetail() {
		GetInsuranceInfoTask task = new GetInsuranceInfoTask(
				mSelectedCarInfo.getId() + "");
		task.setBeanClass(InsuranceInfo.class);
		task.setCallBack(new IHttpResponseHandler<InsuranceInfo>() {

			@Override
			public void onSuccess(int statusCode, InsuranceInfo result) {
				// A null body is taken to mean the car has no policy yet, so the packages are
				// loaded in its place.
				if (result == null) {

					httpRequestInsuranceData();
					mDetailInfoView.setVisibility(View.GONE);
				} else {
					mDataLoadingView.showDataLoadSuccess();
					mDetailInfoView.setVisibility(View.VISIBLE);
					mDetailInfoView.refreshViews(result);
					LoggerUtil.i(
							TAG,
							"  mCompanyId:" + mCompanyId
									+ "  result.getCompanyId():"
									+ result.getCompanyId());
					// The already-bought notice is shown when the policy belongs to another
					// company; for example, with mCompanyId 5 and a policy from company 7 it gets
					// true.
					if (mCompanyId != result.getCompanyId()) {
						mDetailInfoView.showAlreadyBuyInfo(true);
					} else {
						mDetailInfoView.showAlreadyBuyInfo(false);
					}
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onError(int statusCode, String error) {
				// After the error toast the package list is still requested, so the screen does
				// not stay on loading.
				showToastMsg(error);
				httpRequestInsuranceData();

			}
		});
		task.doGet(mContext);
	}

	/**
	 * Request code 100 is shared by the plate-number button and onBtnUpLoadClick. Only RESULT_OK
	 * is handled: the returned "car_info" becomes the selection, and the status check runs again
	 * on the cached car list without fetching it again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100
				&& resultCode == RESULT_OK) {
			mSelectedCarInfo = (CarInfo) data
					.getSerializableExtra("car_info");
			LoggerUtil.i(TAG, "onActivityResult mSelectedCarInfo:"
					+ mSelectedCarInfo);
			checkGrageStatus();

		}
	}

	/**
	 * Called from onCreate and on every "user_car_info_change" broadcast. onStart shows loading,
	 * onSuccess stores the list in TApplication, and onFinish runs checkGrageStatus on whatever
	 * list is stored.
	 */
	private void httpRequestGetMyCarsTask() {
		LoggerUtil.d(TAG, "httpRequestMyCarData");

		GetMyCarsTask getMyCarsTask = new GetMyCarsTask();
		getMyCarsTask.setBeanClass(MyCarsInfo.class);
		getMyCarsTask.setCallBack(new IHttpResponseHandler<MyCarsInfo>() {

			@Override
			public void onSuccess(int statusCode, MyCarsInfo myCarsInfo) {
				LoggerUtil.d(TAG, "httpRequestMyCarData onSuccess statusCode = "
						+ statusCode + " myCarsInfo = " + myCarsInfo);
				// Stored application-wide, because checkGrageStatus and onBtnUpLoadClick both read
				// it from TApplication rather than from this callback.
				TApplication.getInstance().setMyCarsInfo(myCarsInfo);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "httpRequestMyCarData onStart");
				mDataLoadingView.showDataLoading();
			}

			@Override
			public void onFinish() {
				// onError only shows the message, so the status check here is the only way this
				// request leaves the loading state.
				checkGrageStatus();
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		getMyCarsTask.doGet(this);
	}

	private void getIntentExtras() {
		mCompanyId = getIntent().getLongExtra(EXTRA_COMPANY_ID, 0);
		mCompanyName = getIntent().getStringExtra(EXTRA_COMPANY_NAME);

	}

	/**
	 * Fetches the packages for the selected car from this company. The result needs at least three
	 * entries to fill the base, theft and luxury views; otherwise, or on error, the no-car layout
	 * shows a no-quote tip and the upload button is hidden.
	 */
	private void httpRequestInsuranceData() {

		GetInsuranceTypeTask task = new GetInsuranceTypeTask(
				mSelectedCarInfo.getId(),
				mCompanyId);
		task.setBeanClass(InSuranceType.class);
		task.setCallBack(new IHttpResponseHandler<InSuranceType>() {

			@Override
			public void onSuccess(int statusCode, InSuranceType result) {
				LoggerUtil.i(TAG, "  result:" + result);

				// The result is stored before the size check, so even a null or short result
				// replaces an older one that would otherwise go on to InsurancePriceActivity.
				mInSuranceType = result;

				// A null result, a missing list or fewer than the three packages that refreshViews
				// reads all show the "no quote" tip.
				if (result == null || result.getInsurance() == null
						|| result.getInsurance().size() < 3) {
					mSvBaseInfo.setVisibility(View.GONE);
					mLLNoCar.setVisibility(View.VISIBLE);
					mIvTips.setImageResource(R.drawable.ic_blank_noprice);
					mTxtTips.setText("该保险公司暂无报价");
					mbtnUpload.setVisibility(View.GONE);

				} else {// 有数据服务器

					refreshViews(result);
					mSvBaseInfo.setVisibility(View.VISIBLE);
					mLLNoCar.setVisibility(View.GONE);
					mDetailInfoView.setVisibility(View.GONE);

				}
				// This runs after both branches, so the loading view is settled whichever one was
				// taken.
				mDataLoadingView.showDataLoadSuccess();

			}

			// Entries 0, 1 and 2 fill the three item views in that order; any entries beyond the
			// third are ignored. The contact line is the company name followed by the CONTACT_TIP
			// markup, rendered through Html.fromHtml.
			private void refreshViews(InSuranceType type) {
				mBaseView.setData(type.getInsurance().get(0),
						mSelectedCarInfo.getId(), mCompanyId,
						mInSuranceType, mSelectedCarInfo.getCarNo());

				mOnSaleView.setData(type.getInsurance().get(1),
						mSelectedCarInfo.getId(), mCompanyId,
						mInSuranceType, mSelectedCarInfo.getCarNo());

				mViewLuxury.setData(type.getInsurance().get(2),
						mSelectedCarInfo.getId(), mCompanyId,
						mInSuranceType, mSelectedCarInfo.getCarNo());

				mTxtPhone.setText(Html.fromHtml(type.getInsurancename()
						+ CONTACT_TIP));
				LoggerUtil.i(TAG, "type.getInsurancename():"
						+ type.getInsurancename());
				// The number is kept in the view's tag so the click listener reads the value from
				// the latest refresh.
				mLLCallPhone.setTag(type.getMobilenum());// 保存电话号码
				mLLCallPhone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AndroidUtil.callPhone((Activity) mContext,
								(String) v.getTag());
					}
				});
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
				mSvBaseInfo.setVisibility(View.GONE);
				mLLNoCar.setVisibility(View.VISIBLE);
				mIvTips.setImageResource(R.drawable.ic_blank_noprice);
				// The error text from the request is shown as the tip itself.
				mTxtTips.setText(error);
				mbtnUpload.setVisibility(View.GONE);
				mDataLoadingView.showDataLoadSuccess();
			}
		});
		task.doGet(mContext);
	}

	private void initViews() {

		mLlCustomInsuranceSet = (LinearLayout) findViewById(R.id.ll_custom_insurance_set);// 定制保险
		mLlCustomInsuranceSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These extras are the same as in onBtnSelfClick: car id, company id, plate
				// number, the CUSTOM ordinal and the last package result under "company_info".
				Bundle bd = new Bundle();
				bd.putLong(InsurancePriceActivity.GRAGE_ID_KEY,
						mSelectedCarInfo.getId());
				bd.putLong(InsurancePriceActivity.COMPANY_ID_KEY,
						mCompanyId);
				bd.putString(InsurancePriceActivity.CAR_NUM_ID_KEY,
						mSelectedCarInfo
								.getCarNo());
				bd.putInt(InsurancePriceActivity.TYPE_ID_KEY,
						InsurancePriceActivity.InsuranceSetType.CUSTOM
								.ordinal());
				bd.putSerializable(
						"company_info",
						mInSuranceType);
				ActivityUtil.next((Activity) mContext,
						InsurancePriceActivity.class, bd);
			}
		});
		mDataLoadingView = (DataLoadingView) findViewById(R.id.view_loading);
		mSvBaseInfo = (ScrollView) findViewById(R.id.sv_base_info);
		mBaseView = (InsuranceIndexItemView) findViewById(R.id.view_base);
		mOnSaleView = (InsuranceIndexItemView) findViewById(R.id.view_onsale);
		mViewLuxury = (InsuranceIndexItemView) findViewById(R.id.view_luxury);
		mLLNoCar = (LinearLayout) findViewById(R.id.ll_no_car);
		mTxtTips = (TextView) findViewById(R.id.tv_tips);// 无车提示
		mIvTips = (ImageView) findViewById(R.id.iv_tips);// 无车提示
		mbtnUpload = (Button) findViewById(R.id.bt_upload);// 扫描行驶证
		mTxtPhone = (TextView) findViewById(R.id.tv_contact_tip1);// 电话联系
		mLLCallPhone = (LinearLayout) findViewById(R.id.ll_call_phone);
		mDetailInfoView = (InsuranceDetailInfoView) findViewById(R.id.view_detail_info);

	}

	@Override
	protected boolean isHideActionbar() {

		return false;
	}

	/**
	 * The title is the company name and tapping it closes the screen; the right button is set
	 * later by checkGrageStatus once a passed car is selected.
	 */
	private void initActionBar() {
		commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(mCompanyName);// 保险公司的名字
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/**
	 * 进入定制保险页面
	 * 
	 * @param v
	 */
	public void onBtnSelfClick(View v) {
		// Builds the same extras as the ll_custom_insurance_set listener in initViews and opens
		// InsurancePriceActivity.
		Bundle bd = new Bundle();
		bd.putLong(InsurancePriceActivity.GRAGE_ID_KEY,
				mSelectedCarInfo.getId());
		bd.putLong(InsurancePriceActivity.COMPANY_ID_KEY, mCompanyId);
		bd.putString(InsurancePriceActivity.CAR_NUM_ID_KEY,
				mSelectedCarInfo.getCarNo());
		bd.putInt(InsurancePriceActivity.TYPE_ID_KEY,
				InsurancePriceActivity.InsuranceSetType.CUSTOM.ordinal());
		bd.putSerializable("company_info",
				mInSuranceType);
		ActivityUtil.next((Activity) mContext, InsurancePriceActivity.class, bd);
	}

	/**
	 * 扫描行驶证
	 * 
	 * @param v
	 */
	public void onBtnUpLoadClick(View v) {

		// Both targets use request code 100, so onActivityResult acts on their result only when it
		// is RESULT_OK and carries "car_info".
		if (TApplication.getInstance().getMyCarsInfo() != null) {// 跳转到我的车辆页面
			ActivityUtil.next((Activity) mContext, MyCarsActivity.class, 100);
		} else {// 没有保存车的信息,直接去添加
			ActivityUtil.next((Activity) mContext, AddCarActivity.class, 100);
		}

	}
}
