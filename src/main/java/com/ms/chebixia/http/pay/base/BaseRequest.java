/*
 * Plain holder of the four payment fields shared by payment requests; the fields are public and
 * also have accessors.
 */
package com.ms.chebixia.http.pay.base;

/**
 * 支付申请的公共字段，PingPayTask 用 Gson 整体序列化后提交。
 */
public class BaseRequest {
	/**
	 * Gson names the JSON keys after these fields, so renaming one changes what the server
	 * receives.
	 */
	public String channel;
	public float amount;
	public String body;
	public String subject;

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
}
