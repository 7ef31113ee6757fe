/*
 * Shows a commercial car-insurance order passed in through the intent, lets the user switch a
 * 100-yuan deduction coupon on or off, collects buyer, insured and delivery details, and starts
 * payment. onCreate reads the extras first, then builds the action bar and views, then fills the
 * views from the pay info, so the views must exist before refreshViews runs. Amounts are held in
 * cents: the coupon handler and refreshViews share mPayTotalPrice and the gift-coin text, and the
 * in-page pay bar and its floating copy are always given the same total. A pay click validates the
 * form, builds the request in addPayParams and hands it to PayTask for the chosen channel; the
 * payment result comes back through onActivityResult.
 */
package com.ms.chebixia.ui.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.app.component.optimize.GridViewForScrollView;
import com.framework.app.component.optimize.NestRadioGroup;
import com.framework.app.component.utils.ActivityUtil;
import com.framework.app.component.utils.BroadCastUtil;
import com.framework.app.component.utils.ComUtil;
import com.framework.app.component.utils.LoggerUtil;
import com.framework.app.component.utils.ToastUtil;
import com.framework.app.component.widget.FloatTopView;
import com.ms.chebixia.R;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.entity.insurance.InsurancePayInfo;
import com.ms.chebixia.http.entity.insurance.InsuranceQuote;
import com.ms.chebixia.http.task.pay.InsurancePayRequest;
import com.ms.chebixia.http.task.pay.PayHandler;
import com.ms.chebixia.http.task.pay.PayTask;
import com.ms.chebixia.http.task.pay.pingpay.PingPayInsurance;
import com.ms.chebixia.ui.activity.base.UserLogOutFinishActivity;
import com.ms.chebixia.ui.activity.user.WebActivity;
import com.ms.chebixia.utils.AndroidUtil;
import com.ms.chebixia.utils.StringUtil;
import com.ms.chebixia.view.adapter.InsurancePayInfoGridAdapter;
import com.ms.chebixia.view.component.insurance.InsurancePayBar;
import com.ms.chebixia.view.widget.CommonActionBar;

import java.util.HashMap;

/**
 * 商业保险支付
 * 
 */
public class InsurancePayInfoActivity extends UserLogOutFinishActivity {
	
	/**
	 * setDonateCoinAndMoneyInfo joins the three COIN_INFO pieces as prefix + coin count + middle +
	 * yuan value + end, and the resulting HTML is rendered in mTvHtmlInfo.
	 */
	private static final String COIN_INFO_END = "</big></font>元";
	
	private static final String COIN_INFO_MID = "</big></font>金币，价值<font color=\"#ff6666\"><big>";
	
	private static final String COIN_INFO_PRE = "送<font color=\"#ff6666\"><big>";

	/**
	 * 打包发送参数
	 */
	public static final String EXTRA_PAY_INFOS = "pay_infos";

	/**
	 * 套餐类型参数
	 */
	public static String TYPE_ID_KEY = "type";
	
	/**
	 * Coins given per yuan of commercial premium; getCalculateCoin multiplies the cent amount by
	 * this value and divides by 100.
	 */
	private static final float MONEY_FOR_DONATE_COIN = 1.5f;
	
	/**
	 * Number of coins that make up one yuan of stated value, so 863 coins are shown as worth 86.3.
	 */
	private static final int COINS_PER_YUAN = 10;
	
	/**
	 * Minimum commercial premium in cents (500 yuan) before the coupon can be used; the commercial
	 * part is the total minus compulsory insurance and vehicle tax.
	 */
	private static final int MIN_PRIZE = 50000;
	
	/**
	 * Coupon deduction in cents, which is 100 yuan.
	 */
	private static final int COUPON_100 = 100 * 100;

	/**
	 * Order data read from the intent extra; its prices are treated as cents and shown divided by
	 * 100.
	 */
	private InsurancePayInfo mInsurancePayInfo;

	// 支付条
	private InsurancePayBar mInsurancePayBar;

	// 悬浮层
	private FloatTopView mFloatTopView;

	/**
	 * FloatTopView watches this scroll view to decide when to show the floating pay bar.
	 */
	private ScrollView mScrollView;

	/**
	 * Copy of the pay bar that starts hidden and is shown or hidden only by the FloatTopView
	 * stay-view callbacks.
	 */
	private InsurancePayBar mInsurancePayBarFloatLayer;

	// 封装的gridview，适配包含gridview的scroolview
	private GridViewForScrollView mGvPayInfos;

	private InsurancePayInfoGridAdapter mInsurancePayInfoGridAdapter;

	/**
	 * setDonateCoinAndMoneyInfo rewrites this text whenever the payable amount changes.
	 */
	private TextView mTvHtmlInfo;
	
	/**
	 * The checkbox image mirrors mUseCoupon, and both start unselected.
	 */
	private ImageView mIvCoupon;
	
	private ViewGroup mUseCouponZone;

	private TextView mTvJqxPrice;

	private TextView mTvCcsPrice;

	private TextView mTvHjPrice;

	// 投保人
	private EditText mEdtBuyPersonName;

	private EditText mEdtBuyPersonIdCard;

	private EditText mEdtBuyPersonPhone;

	private TextView mTvBuyCarNumber;

	// 被保人
	private EditText mEdtInsuredPersonName;

	private EditText mEdtInsuredPersonIdCard;

	private EditText mEdtInsuredPersonPhone;

	// 收件人
	private EditText mEdtReceiveAddress;

	private EditText mEdtReceivePersonName;

	private EditText mEdtReceivePersonPhone;

	// 本人同意保险条款
	private CheckBox mChbProtocol;

	private TextView mTvProtocol;

	// 支付方式选择
	private NestRadioGroup mNestRadioGroup;

	/**
	 * Payment record sent with the request. It is first keyed by translated quote names with their
	 * target prices, and addPayParams then adds or overwrites the fixed order keys on each pay
	 * click.
	 */
	private HashMap<String, Object> insuraneMap;

	// 支付相关
	private PayTask payTask;

	/**
	 * addPayParams rebuilds this on every pay click, and it must be built before any channel
	 * method passes it to payTask.
	 */
	private InsurancePayRequest payReqest;

	/**
	 * btnPayOnClick fills these form values only as each one passes its check, and addPayParams
	 * reads them.
	 */
	private String buyPersonName;

	private String buyPersonIdCard;

	private String buyPersonPhone;

	private String insuredPersonName;

	private String insuredPersonIdCard;

	private String insuredPersonPhone;

	private String receiveAddress;

	private String receivePersonName;

	private String receivePersonPhone;

	/**
	 * 车牌号
	 */
	private String mCarNo;

	/** 车gradeId **/
	private long grageId;
	
	// 保险公司id
	private long companyId;
	
	/**
	 * Amount to charge in cents. refreshViews sets it to the full total, it is lowered by
	 * COUPON_100 while the coupon is on, and it is clamped so it never goes below 0.
	 */
	private float mPayTotalPrice;
	
	private int mSetType;
	
	/**
	 * Copied from the pay info; addPayParams sends it as priceModel 0 when true and 1 otherwise.
	 */
	private boolean isSpecial;
	
	/**
	 * 是否使用保险抵扣券
	 */
	private boolean mUseCoupon = false;
	
	/**
	 * 优惠券ID, -1表示没有使用
	 */
	private long couponId = -1;

	/**
	 * Minimum accepted length for an ID number; longer input also passes.
	 */
	private static final int ID_CARD_NUBMER_LENGTH = 18;

	@Override
	protected boolean isHideActionbar() {
		// Returning false keeps the action bar visible, so the custom view set in initActionBar
		// shows.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_insurance_pay_info);
		// Extras are read first because refreshViews needs mInsurancePayInfo and mCarNo. The views
		// are built before refreshViews because it writes into them.
		initExtras();
		initActionBar();
		initViews();
		refreshViews(mInsurancePayInfo);
	}

	private void initExtras() {
		LoggerUtil.d(TAG, "initExtras");
		// mInsurancePayInfo is dereferenced on the next line, so the intent must carry this extra.
		mInsurancePayInfo = (InsurancePayInfo) getIntent().getSerializableExtra(EXTRA_PAY_INFOS);
		isSpecial = mInsurancePayInfo.isSpecial();
		companyId = mInsurancePayInfo.getCompanyId();
		insuraneMap = new HashMap<String, Object>();
		for (InsuranceQuote type : mInsurancePayInfo.getPrices()) {
			LoggerUtil.i("test", "initExtras  mInsurancePayInfo  type::" + type + "   mInsurancePayInfo.getNames():"
					+ mInsurancePayInfo.getNames());
			// Each quote's name is translated through getNames() into a request key and mapped to
			// its target price. A later quote with the same translated key replaces the earlier
			// one.
			insuraneMap.put(mInsurancePayInfo.getNames().get(type.getName()), type.getTargetPrice());
		}
		LoggerUtil.e(TAG, "insuraneMap: " + insuraneMap.toString());
		grageId = getIntent().getLongExtra(InsurancePriceActivity.GRAGE_ID_KEY, 0);
		mCarNo = getIntent().getStringExtra(InsurancePriceActivity.CAR_NUM_ID_KEY);
		couponId = getIntent().getLongExtra(InsurancePriceActivity.INSURANCE_COUPON_ID, -1);
		// A coupon id of 0 is treated like the -1 default, meaning no coupon, so the coupon zone
		// refuses it.
		if (couponId == 0) {
			couponId = -1;
		}
		// Without the type extra, the set type falls back to the CUSTOM ordinal.
		mSetType = getIntent().getIntExtra(TYPE_ID_KEY, InsurancePriceActivity.InsuranceSetType.CUSTOM.ordinal());
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(mContext);
		commonActionBar.setActionBarTitle(R.string.txt_title_insurance_pay_info);
		commonActionBar.setActionBarTitleOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnTitleOnClick();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);
		// 悬浮层
		mInsurancePayBarFloatLayer = (InsurancePayBar) findViewById(R.id.insurance_pay_bar_float_layer);
		mInsurancePayBarFloatLayer.setVisibility(View.GONE);
		// The floating bar and the in-page bar both route their pay button to the same
		// btnPayOnClick.
		mInsurancePayBarFloatLayer.setBtnPayOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnPayOnClick();
			}
		});

		mInsurancePayBar = (InsurancePayBar) findViewById(R.id.insurance_pay_bar);
		mInsurancePayBar.setBtnPayOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnPayOnClick();
			}
		});
		// 设置悬浮层
		mFloatTopView = (FloatTopView) findViewById(R.id.float_top_view);
		// FloatTopView tracks mInsurancePayBar inside mScrollView and shows or hides the floating
		// copy through these callbacks.
		mFloatTopView.setStayView(mInsurancePayBar, mScrollView, new FloatTopView.StayViewListener() {

			@Override
			public void onStayViewShow() {
				mInsurancePayBarFloatLayer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStayViewGone() {
				mInsurancePayBarFloatLayer.setVisibility(View.GONE);
			}
		});

		mGvPayInfos = (GridViewForScrollView) findViewById(R.id.gv_pay_infos);
		mInsurancePayInfoGridAdapter = new InsurancePayInfoGridAdapter(mContext);
		mGvPayInfos.setAdapter(mInsurancePayInfoGridAdapter);

		mTvHtmlInfo = (TextView) findViewById(R.id.tv_html_info);
		mIvCoupon = (ImageView) findViewById(R.id.iv_coupon);
		// 默认不使用保险抵扣券
		mIvCoupon.setImageResource(R.drawable.login_icon_checkbox_unselect);
		mUseCouponZone = (ViewGroup)findViewById(R.id.user_coupon_zone);
		mUseCouponZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coupon rules apply in order. There must be a coupon id other than -1, then a
				// commercial part of at least MIN_PRIZE; only then does a click flip mUseCoupon.
				if (mInsurancePayInfo != null) {
					// 没有保险抵扣券(id -1)时不能减去抵扣券的金额
					if (couponId == -1) {
						ToastUtil.showMessageLong(mContext, "您还没有可用的保险抵扣券");
						return;
					}
					// 商业险金额低于500元，不能使用抵扣券
					if (mInsurancePayInfo.getPriceTotal() - mInsurancePayInfo.getPriceJQX() - mInsurancePayInfo.getPriceCCS() < MIN_PRIZE) {
						ToastUtil.showMessageLong(mContext, "您当前选择的商业险金额低于500，暂不能使用保险抵扣券");
						return;
					}
					mUseCoupon = !mUseCoupon;
					if (mUseCoupon) {
						// 使用100元保险抵扣券
						mPayTotalPrice = mInsurancePayInfo.getPriceTotal() - COUPON_100;
						mIvCoupon.setImageResource(R.drawable.login_icon_checkbox);
					} else {
						mPayTotalPrice = mInsurancePayInfo.getPriceTotal();
						mIvCoupon.setImageResource(R.drawable.login_icon_checkbox_unselect);
					}
					// Coins are based on the payable amount minus compulsory insurance and tax,
					// worked out before the clamp below. Example with the coupon on: total 80000,
					// JQX 9500, CCS 3000 gives pay 70000 and a base of 57500, so coins are
					// ceil(862.5)=863, worth 86.3 yuan.
					float calculateMoney = mPayTotalPrice - mInsurancePayInfo.getPriceJQX() - mInsurancePayInfo.getPriceCCS();
					setDonateCoinAndMoneyInfo(calculateMoney);
					// The clamp keeps the charged and displayed amount from going below 0.
					if (mPayTotalPrice < 0) {
						mPayTotalPrice = 0;
					}
					refreshTotalPrice(mPayTotalPrice);
				}
			}
		});

		// 交强险 车船税 合计
		mTvJqxPrice = (TextView) findViewById(R.id.tv_jqx_price);
		mTvCcsPrice = (TextView) findViewById(R.id.tv_ccs_price);
		mTvHjPrice = (TextView) findViewById(R.id.tv_hj_price);
		// 投保人信息
		mEdtBuyPersonName = (EditText) findViewById(R.id.edt_buy_person_name);
		mEdtBuyPersonIdCard = (EditText) findViewById(R.id.edt_buy_person_identity_card);
		mEdtBuyPersonPhone = (EditText) findViewById(R.id.edt_buy_pesron_phone);
		mTvBuyCarNumber = (TextView) findViewById(R.id.tv_buy_car_number);
		// 被保人信息
		mEdtInsuredPersonName = (EditText) findViewById(R.id.edt_insured_person_name);
		mEdtInsuredPersonIdCard = (EditText) findViewById(R.id.edt_insured_person_identity_card);
		mEdtInsuredPersonPhone = (EditText) findViewById(R.id.edt_insured_person_phone);
		// 邮寄信息
		mEdtReceiveAddress = (EditText) findViewById(R.id.edt_receive_address);
		mEdtReceivePersonName = (EditText) findViewById(R.id.edt_receive_person_name);
		mEdtReceivePersonPhone = (EditText) findViewById(R.id.edt_receive_person_phone);
		// 勾选部分
		mChbProtocol = (CheckBox) findViewById(R.id.chb_insurance_protocol);
		mTvProtocol = (TextView) findViewById(R.id.tv_insurance_protocol);
		// 查看保险条款
		mTvProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemProtocolOnClick();
			}
		});
		// 选择支付方式
		mNestRadioGroup = (NestRadioGroup) findViewById(R.id.nest_radio_group_pay_platform);

	}

	private void btnTitleOnClick() {
		LoggerUtil.d(TAG, "btnTitleOnClick");
		ActivityUtil.finish(this);
	}
	
	private void itemProtocolOnClick() {
		LoggerUtil.d(TAG, "itemProtocolOnClick");
		Bundle bd = new Bundle();
		bd.putString("title", "保险条款");
		// The terms page URL is the base insurance URL with the company id appended.
		bd.putString("url", ServerUrl.URL_INSURANCE_URL + companyId);
		ActivityUtil.next((Activity) mContext, WebActivity.class, bd);
	}

	private void addPayParams() {
		payReqest = new InsurancePayRequest();

		// The cent amount is rounded up because setAmount takes an int; for example 70000.4
		// becomes 70001.
		int roundTotalPrice = (int) Math.ceil(mPayTotalPrice); // 向上圆整
		payReqest.setAmount(roundTotalPrice);
		payReqest.setBody(mInsurancePayInfo.getInSuranceType().getInsurancename());
		payReqest.setSubject("示例科技");

		// 未使用保险券时传-1
		payReqest.setUserCouponsId(mUseCoupon ? couponId : -1);
		insuraneMap.put("companyNameId", companyId);
		insuraneMap.put("insureCarNo", mCarNo);
		insuraneMap.put("insureName", buyPersonName);
		insuraneMap.put("insuredName", insuredPersonName);
		insuraneMap.put("insureIdentity", buyPersonIdCard);
		insuraneMap.put("insuredIdentity", insuredPersonIdCard);
		insuraneMap.put("insureMobilenum", buyPersonPhone);
		insuraneMap.put("insuredMobilenum", insuredPersonPhone);
		insuraneMap.put("address", receiveAddress);
		insuraneMap.put("recipientName", receivePersonName);
		insuraneMap.put("recipientMobilenum", receivePersonPhone);
		insuraneMap.put("crossPrice", mInsurancePayInfo.getPriceJQX()); // 交强险金额
		insuraneMap.put("travelTaxPrice", mInsurancePayInfo.getPriceCCS()); // 车船税金额
		insuraneMap.put("grageId", grageId);
		insuraneMap.put("type", mSetType);
		if (isSpecial) {
			insuraneMap.put("priceModel", 0);
		} else {
			insuraneMap.put("priceModel", 1);
		}
		payReqest.setPaymentRecord(insuraneMap);
	}

	private void btnPayOnClick() {
		LoggerUtil.d(TAG, "btnPayOnClick");
		// The checks run top to bottom and stop at the first failure with a toast. Each field is
		// stored as it passes.
		if (!mChbProtocol.isChecked()) {
			showToastMsg("请勾选同意保险条款");
			return;
		}
		buyPersonName = mEdtBuyPersonName.getText().toString().trim();
		if (buyPersonName.length() == 0) {
			showToastMsg("请填写投保人姓名");
			return;
		}
		buyPersonIdCard = mEdtBuyPersonIdCard.getText().toString().trim();
		// The buyer's ID gets a separate message when empty. The insured ID has only the length
		// check, so an empty insured ID gets the "incorrect" message.
		if (TextUtils.isEmpty(buyPersonIdCard)) {
			showToastMsg("请输入身份证号码");
			return;
		} else if (buyPersonIdCard.length() < ID_CARD_NUBMER_LENGTH) {
			showToastMsg("投保人身份证号码不正确");
			return;
		}
		buyPersonPhone = mEdtBuyPersonPhone.getText().toString().trim();
		if (!ComUtil.isMobileNumber(buyPersonPhone)) {
			showToastMsg("请输入正确的投保人手机号");
			return;
		}
		insuredPersonName = mEdtInsuredPersonName.getText().toString().trim();
		if (insuredPersonName.length() == 0) {
			showToastMsg("请填写被保人姓名");
			return;
		}
		insuredPersonIdCard = mEdtInsuredPersonIdCard.getText().toString().trim();
		if (insuredPersonIdCard.length() < ID_CARD_NUBMER_LENGTH) {
			showToastMsg("被保人身份证号码不正确");
			return;
		}
		insuredPersonPhone = mEdtInsuredPersonPhone.getText().toString().trim();
		if (!ComUtil.isMobileNumber(insuredPersonPhone)) {
			showToastMsg("请输入正确的被保人手机号");
			return;
		}
		receiveAddress = mEdtReceiveAddress.getText().toString().trim();
		if (receiveAddress.length() == 0) {
			showToastMsg("请填写保送地址");
			return;
		}
		receivePersonName = mEdtReceivePersonName.getText().toString().trim();
		if (receivePersonName.length() == 0) {
			showToastMsg("请填写收件人姓名");
			return;
		}
		receivePersonPhone = mEdtReceivePersonPhone.getText().toString().trim();
		if (!ComUtil.isMobileNumber(receivePersonPhone)) {
			showToastMsg("请输入正确的收件人电话");
			return;
		}
		// If the checked id matches none of the three channels, the request is still built but no
		// payment starts.
		int checkedId = mNestRadioGroup.getCheckedRadioButtonId();
		// 支付
		payTask = new PayTask(3, new PayHandler() {

			@Override
			public void onPreExecute() {
				showProgreessDialog(getString(R.string.txt_tip_http_on_waiting));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onExecute() {
				new PingPayInsurance(this).goPay(InsurancePayInfoActivity.this);
			}
		});
		// This must run before the switch, because each channel method passes payReqest to
		// payTask.
		addPayParams();
		switch (checkedId) {
		case R.id.rb_alipay:
			goToAlipayPage();
			break;
		case R.id.rb_wechat:
			goToWechatPage();
			break;
		case R.id.rb_unionpay:
			goToUnionpayPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 1 carries the payment result in the "pay_result" extra. Any result but
			// "success" (cancel, fail, invalid) leaves this page open.
			case 1:
				if (resultCode == Activity.RESULT_OK) {

					String result = data.getExtras().getString("pay_result");
					String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
					if (!result.equals("success")) {

					} else {
						// On success, the order is opened in InsuranceInfoActivity with grageId
						// under "insurance_id", a "buy_ensurance_success" broadcast is sent and
						// this page closes.
						Bundle extras = new Bundle();
						extras.putLong("insurance_id", grageId);
						ActivityUtil.next(this, InsuranceInfoActivity.class, extras, true);
						ToastUtil.showMessage(mContext, "支付成功");
						BroadCastUtil.sendBroadCast(mContext, "buy_ensurance_success");
						finish();
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 支付宝支付
	 */
	private void goToAlipayPage() {
		LoggerUtil.d(TAG, "goToAlipayPage");
		// The channel codes passed to payTask are 1 here, 2 for WeChat and 3 for UnionPay.
		payTask.pay(1, payReqest);
	}

	/**
	 * 微信支付
	 */
	private void goToWechatPage() {
		LoggerUtil.d(TAG, "goToWechatPage");
		// WeChat payment starts only when the WeChat package is installed; otherwise a toast is
		// shown.
		if (AndroidUtil.isAppInstalled(this, "com.tencent.mm")) {
			payTask.pay(2, payReqest);
		} else {
			ToastUtil.showMessage(mContext, "您还没有安装微信哟");
		}
	}

	/**
	 * 银联支付
	 */
	private void goToUnionpayPage() {
		LoggerUtil.d(TAG, "goToUnionpayPage");
		// Without the UnionPay app, the bundled asset apk is offered for install instead and no
		// payment starts.
		if (AndroidUtil.isAppInstalled(this, "com.unionpay.uppay")) {
			payTask.pay(3, payReqest);
		} else {
			AndroidUtil.installApkForAsset(this, "bankunion.apk");
		}
	}

	private void refreshViews(InsurancePayInfo insurancePayInfo) {
		LoggerUtil.d(TAG, "refreshViews InsurancePayInfo = " + insurancePayInfo);
		if (insurancePayInfo != null) {
			// Compulsory insurance and vehicle tax are shown in yuan by dividing cents by 100.
			mTvJqxPrice.setText(getString(R.string.txt_money_format, insurancePayInfo.getPriceJQX() / 100f));
			mTvCcsPrice.setText(getString(R.string.txt_money_format, insurancePayInfo.getPriceCCS() / 100f));
			// 金额
			mPayTotalPrice = insurancePayInfo.getPriceTotal();
			float basePrice = insurancePayInfo.getBasePrice();
			// This label shows the base price, while mPayTotalPrice and the pay bars use
			// getPriceTotal.
			mTvHjPrice.setText(getString(R.string.txt_money_format, basePrice / 100));
			// 底部金额
			float displayTotalMoney = StringUtil.getTotalPriceMoney(mPayTotalPrice);
			mInsurancePayBar.setTotalPrice(displayTotalMoney);
			// 浮层金额
			mInsurancePayBarFloatLayer.setTotalPrice(displayTotalMoney);

			String htmlInfo = insurancePayInfo.getHtmlInfo();
			if (htmlInfo != null) {
				mTvHtmlInfo.setText(Html.fromHtml(htmlInfo));
			}
			// The first coin info uses the full commercial part, which matches the coupon being
			// off at start.
			float calculateMoney = insurancePayInfo.getPriceTotal() - insurancePayInfo.getPriceJQX() - insurancePayInfo.getPriceCCS();
			// 设置金币和价值信息
			setDonateCoinAndMoneyInfo(calculateMoney);
			mTvBuyCarNumber.setText(mCarNo);
			mInsurancePayInfoGridAdapter.setList(insurancePayInfo.getPrices());
		}
	}

	private void refreshTotalPrice(float price) {
		LoggerUtil.d(TAG, "refreshTotalPrice price = " + price);

		// This uses the same conversion as refreshViews, so both bars still agree after each
		// coupon toggle.
		float displayTotalMoney = StringUtil.getTotalPriceMoney(price);
		// 底部金额
		mInsurancePayBar.setTotalPrice(displayTotalMoney);
		// 浮层金额
		mInsurancePayBarFloatLayer.setTotalPrice(displayTotalMoney);
	}

	private double getCalculateCoin(float centMoney) {
		// Example: 60000 cents gives 60000 * 1.5 / 100 = 900 coins.
		return centMoney * MONEY_FOR_DONATE_COIN / 100;
	}

	/**
	 * 设置金币和人民币
	 * 
	 * @param calculateMoney
	 */
	private void setDonateCoinAndMoneyInfo(float calculateMoney) {
		long coin = 0;
		float coinMoney = 0;
		// A zero or negative base shows 0 coins and a value of 0. Otherwise coins are rounded up
		// and the value is coins / 10, so 900 coins show as 90.0.
		if (calculateMoney > 0) {
			coin = (long) Math.ceil(getCalculateCoin(calculateMoney));
			coinMoney = coin * 1f / COINS_PER_YUAN;
		}
		mTvHtmlInfo.setText(Html.fromHtml(COIN_INFO_PRE + coin + COIN_INFO_MID + coinMoney + COIN_INFO_END));
	}
}
