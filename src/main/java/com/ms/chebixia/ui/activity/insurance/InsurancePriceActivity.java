/*
 * Shows the premium for each coverage type in one insurer's package for one car, and leads on to
 * the policy information page. onCreate reads the car id, insurer id, car number, package type and
 * the insurer's package data, then sets the titles from them. It registers a local receiver and
 * requests the prices. The Buy button stays disabled until the price request succeeds, and the
 * stored InsurancePayInfo is what onBtnBuyClick forwards. The receiver closes this page when
 * "buy_ensurance_success" arrives, and it is unregistered in onDestroy.
 */
package com.ms.chebixia.ui.activity.insurance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.widget.DataLoadingView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.http.entity.insurance.CompanyMessage;
import com.ms.chebixia.http.entity.insurance.InSuranceType;
import com.ms.chebixia.http.entity.insurance.InsurancePayInfo;
import com.ms.chebixia.http.task.insurance.GetInsurancePriceTask;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.utils.StringUtil;
import com.ms.chebixia.view.adapter.InsurancePriceTypeAdapter;
import com.ms.chebixia.view.widget.InsurancePriceActionBar;

/**
 * 保险套餐报价：一家保险公司的一种套餐对选中车辆的各险种保费，确认后进入投保信息页
 */
public class InsurancePriceActivity extends UserLogOutFinishActivity {

	/**
	 * 套餐类型，序号即传给服务器和投保页的类型值：BASE、ONSALE、LUXURY 依次为 1、2、3，与
	 * CompanyMessage 的 type 一致
	 */
	public enum InsuranceSetType {
		/**
		 * Ordinal 0, which is also the default when no type extra is passed; getSetName never
		 * searches the package list for it.
		 */
		CUSTOM, // 定制
		BASE, // 基础
		ONSALE, // 优惠
		LUXURY // 全面
	}

	/**
	 * 车辆(车库)id
	 */
	public static final String GRAGE_ID_KEY = "grage_id";

	/**
	 * 保险公司id
	 */
	public static final String COMPANY_ID_KEY = "company_id";

	/**
	 * 车牌号
	 */
	public static final String CAR_NUM_ID_KEY = "car_num";

	/**
	 * 套餐类型，InsuranceSetType 的序号
	 */
	public static final String TYPE_ID_KEY = "type";

	/**
	 * 保险抵扣券id
	 */
	public static final String INSURANCE_COUPON_ID = "insurance_coupon_id";

	/**
	 * 保险公司的套餐信息(InSuranceType)
	 */
	private static final String EXTRA_COMPANY_INFO = "company_info";

	private long mGrageId;
	private long mCompanyId;
	private String mCarNo;
	/**
	 * Holds an InsuranceSetType ordinal, passed as-is to the price request, the adapter and the
	 * next page.
	 */
	private int mSetType;
	private InSuranceType mInSuranceType;

	/**
	 * Null until the price request succeeds; the button that forwards it is enabled only after
	 * that point.
	 */
	private InsurancePayInfo mInsurancePayInfo;

	private DataLoadingView mDataLoadingView;
	private InsurancePriceTypeAdapter mInsurancePriceTypeAdapter;
	private TextView mTvTotalPrice;
	private Button mBtnBuy;

	/**
	 * Registered in onCreate and removed in onDestroy, so it lives for the whole activity.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_price);
		initExtras();
		initActionBar();
		initViews();
		registBroadCastReciver();
		httpRequestGetInsurancePriceTask();
	}

	private void initExtras() {
		mGrageId = getIntent().getLongExtra(GRAGE_ID_KEY, 0);
		mCompanyId = getIntent().getLongExtra(COMPANY_ID_KEY, 0);
		mCarNo = getIntent().getStringExtra(CAR_NUM_ID_KEY);
		// With no type extra the type is 0 (CUSTOM), so the middle title becomes the custom name.
		mSetType = getIntent().getIntExtra(TYPE_ID_KEY, InsuranceSetType.CUSTOM.ordinal());
		mInSuranceType = (InSuranceType) getIntent().getSerializableExtra(EXTRA_COMPANY_INFO);
	}

	private void initActionBar() {
		InsurancePriceActionBar actionBar = new InsurancePriceActionBar(mContext);
		// Without package data no insurer title is set, but the middle title still falls back to
		// the custom name.
		if (mInSuranceType != null) {
			actionBar.setActionBarTitle(mInSuranceType.getInsurancename());
		}
		actionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setMiddleTitle(getSetName());
		mSupportActionBar.setCustomView(actionBar);
	}

	/**
	 * 套餐名：定制为"定制保险"，其余取公司套餐中类型相同的一项
	 */
	private String getSetName() {
		// Example: mSetType 2 with a package list holding types 1, 2 and 3 returns the name of the
		// type-2 entry. A type with no matching entry, a missing list or CUSTOM all give the
		// fallback text.
		if (mSetType != InsuranceSetType.CUSTOM.ordinal() && mInSuranceType != null
				&& mInSuranceType.getInsurance() != null) {
			for (CompanyMessage message : mInSuranceType.getInsurance()) {
				if (message.getType() == mSetType) {
					return message.getName();
				}
			}
		}
		return "定制保险";
	}

	private void initViews() {
		mDataLoadingView = (DataLoadingView) findViewById(R.id.data_loading_view);
		ListView lvPrice = (ListView) findViewById(R.id.lv_insurance_price);
		mInsurancePriceTypeAdapter = new InsurancePriceTypeAdapter(mContext);
		// The adapter is given the package type before any price rows arrive.
		mInsurancePriceTypeAdapter.setSetType(mSetType);
		lvPrice.setAdapter(mInsurancePriceTypeAdapter);
		mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		mBtnBuy = (Button) findViewById(R.id.btn_buy);
		// 报价到达前不能投保
		mBtnBuy.setEnabled(false);
	}

	/**
	 * 投保成功后(支付页发出 buy_ensurance_success)关闭
	 */
	private void registBroadCastReciver() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		// Registered through LocalBroadcastManager, so only broadcasts sent through it inside this
		// app reach it.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,
				new IntentFilter("buy_ensurance_success"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, using the same receiver instance.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void httpRequestGetInsurancePriceTask() {
		// Prices are looked up by car id, insurer id and package type.
		GetInsurancePriceTask task = new GetInsurancePriceTask(mGrageId, mCompanyId, mSetType);
		task.setBeanClass(InsurancePayInfo.class);
		task.setCallBack(new IHttpResponseHandler<InsurancePayInfo>() {

			@Override
			public void onSuccess(int statusCode, InsurancePayInfo result) {
				LoggerUtil.d(TAG, "httpRequestGetInsurancePriceTask onSuccess result = " + result);
				// Stored first, so onBtnBuyClick forwards this same object together with the
				// intent data attached below.
				mInsurancePayInfo = result;
				// 投保页从这里取公司名和公司id
				mInsurancePayInfo.setInSuranceType(mInSuranceType);
				mInsurancePayInfo.setCompanyId(mCompanyId);
				mInsurancePriceTypeAdapter.setList(result.getPrices());
				// The total is converted by StringUtil.getTotalPriceMoney and then placed into the
				// money format string.
				mTvTotalPrice.setText(getString(R.string.txt_money_format,
						StringUtil.getTotalPriceMoney(result.getPriceTotal())));
				// Enabled only here, so a failed request leaves the button disabled.
				mBtnBuy.setEnabled(true);
				mDataLoadingView.showDataLoadSuccess();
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
				// Only the loading view changes; the Buy button stays disabled.
				mDataLoadingView.showDataLoadFailed(error);
			}
		});
		task.doGet(mContext);
	}

	/**
	 * 立即投保：带报价进入投保信息页
	 */
	public void onBtnBuyClick(View v) {
		// Car id and car number travel under this class's keys, while the pay info and the type
		// use InsurancePayInfoActivity's keys.
		Bundle bd = new Bundle();
		bd.putSerializable(InsurancePayInfoActivity.EXTRA_PAY_INFOS, mInsurancePayInfo);
		bd.putLong(GRAGE_ID_KEY, mGrageId);
		bd.putString(CAR_NUM_ID_KEY, mCarNo);
		bd.putInt(InsurancePayInfoActivity.TYPE_ID_KEY, mSetType);
		ActivityUtil.next(this, InsurancePayInfoActivity.class, bd);
	}
}
