/*
 * Insurance payment request that adds a coupon id and a payment-record map to the BaseRequest
 * fields.
 */
package com.ms.chebixia.http.task.pay;

import java.util.Map;

import com.ms.chebixia.http.pay.base.BaseRequest;

/**
 * 保险支付申请，PingPayInsurance 用 Gson 整体序列化后提交；channel、amount、body、subject 见 BaseRequest。
 */
public class InsurancePayRequest extends BaseRequest {
	public long userCouponsId;
	/**
	 * Gson writes inherited fields too, so this map becomes a nested object beside channel,
	 * amount, body and subject.
	 */
	public Map<String, Object> paymentRecord;

	public long getUserCouponsId() {
		return userCouponsId;
	}

	public void setUserCouponsId(long userCouponsId) {
		this.userCouponsId = userCouponsId;
	}

	public Map<String, Object> getPaymentRecord() {
		return paymentRecord;
	}

	public void setPaymentRecord(Map<String, Object> paymentRecord) {
		this.paymentRecord = paymentRecord;
	}
}
