/*
 * Holds the fields of an order payment request; Gson serializes these public fields to JSON in
 * BasePingPay.PaymentTask, and that JSON is posted to the pay endpoint.
 */
package com.ms.chebixia.http.task.pay;

public class PayRequest {
	/**
	 * Channel code such as CHANNEL_ALIPAY, written by the PingPay methods rather than by the
	 * caller.
	 */
	public String channel;
	public float amount;
	public String body;
	public String subject;
	public long enterpriseId;
	public long targetId;
	public long userCouponsId;
	public int integral;

	public PayRequest() {
		super();
	}
	
	/**
	 * Leaves channel and subject null; the PingPay methods fill them in just before the request is
	 * sent.
	 */
	public PayRequest(float amount, String body, long userCouponsId, int integral, long enterpriseId, long targetId) {
		super();
		this.amount = amount;
		this.body = body;
		this.enterpriseId = enterpriseId;
		this.targetId = targetId;
		this.userCouponsId = userCouponsId;
		this.integral = integral;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	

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
