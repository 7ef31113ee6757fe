/*
 * Pay request adding a coupon id and a free-form paymentRecord map; when PingPayTask serializes it
 * with Gson, both fields become JSON keys, the map as a nested object.
 */
package com.ms.chebixia.http.pay.pingpay;

import com.ms.chebixia.http.pay.base.BaseRequest;

import java.util.Map;

public class InsurancePayRequest extends BaseRequest {
	public long userCouponsId;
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
