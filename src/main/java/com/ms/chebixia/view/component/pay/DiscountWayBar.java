/*
 * Payment-screen bar that lets the user pay either with a coupon or with coins, and keeps a
 * need-to-pay label current. The host passes the service through setServiceData and the chosen
 * coupon through setCoupon. Each of these, and every radio change, calls refreshNeedPay, which
 * picks the coupon price or the coin price by which radio is checked. Tapping the coupon row opens
 * SelectCouponActivity for a result, so the host activity must hand the returned coupon back
 * through setCoupon.
 */
package com.ms.chebixia.view.component.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.framework.app.component.utils.ActivityUtil;
import com.ms.chebixia.R;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.entity.service.ServiceData;
import com.ms.chebixia.http.entity.user.Coupons;
import com.ms.chebixia.http.entity.user.UserCenterData;
import com.ms.chebixia.ui.activity.order.SelectCouponActivity;
import com.ms.chebixia.utils.StringUtil;

/**
 * 支付界面的优惠方式：使用卡券，或使用金币抵扣（10金币抵1元）。金额单位为元。
 */
public class DiscountWayBar extends LinearLayout {

	/**
	 * 选择卡券的请求码，结果由宿主界面的 onActivityResult 处理（OrderPayActivity 的 CODE_GET_COUPON）
	 */
	public static final int REQUEST_CODE_GET_COUPON = 100;

	/** 10金币抵1元 */
	private static final int COIN_TO_MONEY = 10;

	private RadioButton mRbCoupon;
	private TextView mTvUseCoupon;
	private TextView mTvCoinInfo;
	private TextView mTvNeedPay;

	private ServiceData mServiceData;
	private Coupons mCoupon;

	public DiscountWayBar(Context context) {
		super(context);
		initViews(context);
	}

	public DiscountWayBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		View rootLayout = LayoutInflater.from(context).inflate(R.layout.component_discount_way_bar, this);
		mRbCoupon = (RadioButton) rootLayout.findViewById(R.id.rb_coupon);
		mTvUseCoupon = (TextView) rootLayout.findViewById(R.id.tv_use_coupon);
		mTvCoinInfo = (TextView) rootLayout.findViewById(R.id.tv_coin_info);
		mTvNeedPay = (TextView) rootLayout.findViewById(R.id.tv_need_pay);

		RadioGroup radioGroup = (RadioGroup) rootLayout.findViewById(R.id.rg_discount_way);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				refreshNeedPay();
			}
		});

		// 点击卡券一栏选择卡券
		rootLayout.findViewById(R.id.rl_coupon).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a service there is nothing to pick a coupon for, so the tap is ignored.
				if (mServiceData == null) {
					return;
				}
				// Checking the radio switches to coupon mode, and the group listener then calls
				// refreshNeedPay.
				mRbCoupon.setChecked(true);
				Bundle bd = new Bundle();
				bd.putSerializable("mServiceData", mServiceData);
				// The cast requires the bar's context to be an Activity.
				ActivityUtil.next((Activity) getContext(), SelectCouponActivity.class, bd, false,
						REQUEST_CODE_GET_COUPON);
			}
		});
	}

	public void setServiceData(ServiceData serviceData) {
		mServiceData = serviceData;
		// The yuan amount is scaled by 100 before formatting, as in refreshNeedPay; for example,
		// 35 coins gives 35 * 100 / 10 = 350.
		mTvCoinInfo.setText("使用" + getNeedGoinCount() + "金币，抵"
				+ StringUtil.getShowMoneyString(getNeedGoinCount() * 100f / COIN_TO_MONEY) + "元");
		refreshNeedPay();
	}

	public void setUseCouponTxt(String txt) {
		mTvUseCoupon.setText(txt);
	}

	/**
	 * 设置选中的卡券，null 表示不使用卡券
	 */
	public void setCoupon(Coupons coupon) {
		mCoupon = coupon;
		// A null coupon leaves the name text and the radio as they are; only the price is
		// refreshed.
		if (coupon != null) {
			mTvUseCoupon.setText(coupon.getCouponsName());
			mRbCoupon.setChecked(true);
		}
		refreshNeedPay();
	}

	public Coupons getConpon() {
		return mCoupon;
	}

	/**
	 * @return true 使用卡券；false 使用金币
	 */
	public boolean isCoupon() {
		return mRbCoupon.isChecked();
	}

	/**
	 * 使用卡券时需支付的金额（元），卡券面值以分为单位
	 */
	public float getNeedMoneyForCoupon() {
		float money = getServiceMoney();
		if (mCoupon != null) {
			// Example: a 30 yuan service with a coupon value of 500 gives 30 - 5 = 25. A coupon
			// worth more than the service is clamped to 0.
			money -= mCoupon.getValue() / 100f;
		}
		return money > 0 ? money : 0;
	}

	/**
	 * 使用金币时抵扣的金币数：不超过用户的金币，也不超过服务金额
	 */
	public int getNeedGoinCount() {
		int coin = 0;
		UserCenterData data = TApplication.getInstance().getUserCenterData();
		if (data != null) {
			// With no user data loaded, the user counts as having zero coins.
			coin = data.getIntegral();
		}
		// Caps the coins at the service price: 25.55 yuan gives 255.5, and the int cast drops it
		// to 255 coins.
		int maxCoin = (int) (getServiceMoney() * COIN_TO_MONEY);
		// Example: 300 coins against a cap of 255 gives 255, while 120 coins gives 120.
		return coin < maxCoin ? coin : maxCoin;
	}

	/**
	 * 使用金币时需支付的金额（元）
	 */
	public float getNeedPayMoney() {
		// Example: a 30 yuan service with 120 coins gives 30 - 12 = 18.
		return getServiceMoney() - getNeedGoinCount() * 1f / COIN_TO_MONEY;
	}

	private float getServiceMoney() {
		// With no service set, every price reads 0 and no coins are used.
		return mServiceData == null ? 0 : mServiceData.getMoney();
	}

	private void refreshNeedPay() {
		// The checked radio, not mCoupon, decides the mode, so with the coupon radio checked but
		// no coupon set, the full service price is shown.
		float needPay = isCoupon() ? getNeedMoneyForCoupon() : getNeedPayMoney();
		mTvNeedPay.setText("需支付：￥" + StringUtil.getShowMoneyString(needPay * 100));
	}
}
