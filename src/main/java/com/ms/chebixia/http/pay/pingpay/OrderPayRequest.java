/*
 * Pay request adding enterprise, target, coupon and integral fields to BaseRequest. PingPayTask
 * serializes the runtime object with Gson, so these public field names become the JSON keys sent
 * to the server, and renaming a field changes the request body.
 */
package com.ms.chebixia.http.pay.pingpay;

import com.ms.chebixia.http.pay.base.BaseRequest;

public class OrderPayRequest extends BaseRequest {
	public long enterpriseId;
	public long targetId;
	public long userCouponsId;
	public int integral;
	
	public long getEnterpriseId() {
		return enterpriseId;
	}
	public void setEnterpriseId(long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
	public long getTargetId() {
		return targetId;
	}
	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
	public long getUserCouponsId() {
		return userCouponsId;
	}
	public void setUserCouponsId(long userCouponsId) {
		this.userCouponsId = userCouponsId;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	
}
