package com.ms.chebixia.http.task.pay;

import java.util.Map;

/**
 * 保险支付申请，PingPayInsurance 用 Gson 整体序列化后提交。
 */
public class InsurancePayRequest {
	public String channel;
	public float amount;
	public String body;
	public String subject;
	public long userCouponsId;
	public Map<String, Object> paymentRecord;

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
