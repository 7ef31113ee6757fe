/*
 * Sends ordinary order payments. Each PayRequest method stamps a channel code onto the caller's
 * request, copies body into subject, and runs a new PaymentTask against the order pay URL. The
 * InsurancePayRequest methods do nothing.
 */
package com.ms.chebixia.http.task.pay.pingpay;

import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.task.pay.InsurancePayRequest;
import com.ms.chebixia.http.task.pay.PayHandler;
import com.ms.chebixia.http.task.pay.PayRequest;

public class PingPay extends BasePingPay {
	/**
	 * Hides BasePingPay.resultdata; the inherited task and goPay use the base field, not this one.
	 */
	public static String resultdata;

	public PingPay(PayHandler handler) {
		super(handler);
		// Replaces the base URL so every request from this instance goes to the order pay endpoint
		// with the session token.
		URL = ServerUrl.URL_ORDER_PAY_REQUEST + "?token=" + TApplication.getInstance().getUserInfo().getToken();
	}

	@Override
	public void alipay(PayRequest request) {
		request.setChannel(CHANNEL_ALIPAY);
		request.setSubject(request.getBody());
		new PaymentTask().execute(request);
	
	}
	
	@Override
	public void Wxpay(PayRequest request) {
		request.setChannel(CHANNEL_WECHAT);
		request.setSubject(request.getBody());
		new PaymentTask().execute(request);
	}

	@Override
	public void Union(PayRequest request) {
		request.setChannel(CHANNEL_UPMP);
		request.setSubject(request.getBody());
		new PaymentTask().execute(request);
	}

	@Override
	public void LinePay(PayRequest request) {
		request.setChannel(CHANNEL_LINE);
		request.setSubject(request.getBody());
		new PaymentTask().execute(request);
	}

	@Override
	public void alipay(InsurancePayRequest request) {

	}

	@Override
	public void Wxpay(InsurancePayRequest request) {

	}

	@Override
	public void Union(InsurancePayRequest request) {

	}
}
