/*
 * Sends insurance payments. Each InsurancePayRequest method rebuilds URL from the insurance pay
 * endpoint, the session token and the request's grageId, sets the channel code, and runs a new
 * InsurancePaymentTask. The PayRequest methods do nothing.
 */
package com.ms.chebixia.http.task.pay.pingpay;

import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.task.pay.InsurancePayRequest;
import com.ms.chebixia.http.task.pay.PayHandler;
import com.ms.chebixia.http.task.pay.PayRequest;

public class PingPayInsurance extends BasePingPay {
	/**
	 * Hides BasePingPay.resultdata, which is the field the tasks actually write.
	 */
	public static String resultdata;

	public PingPayInsurance(PayHandler handler) {
		super(handler);
	}

	@Override
	public void alipay(InsurancePayRequest request) {
		// URL is set before execute because the task reads it on its worker thread; e.g. token "t"
		// and grageId 7 add "?token=t&grageId=7".
		URL = ServerUrl.URL_INSURANCE_PAY_REQUEST + "?token=" + TApplication.getInstance().getUserInfo().getToken() + "&grageId=" + request.getPaymentRecord().get("grageId");
		request.setChannel(CHANNEL_ALIPAY);
		request.setSubject(request.getSubject());
		new InsurancePaymentTask().execute(request);
	}

	@Override
	public void Wxpay(InsurancePayRequest request) {
		URL = ServerUrl.URL_INSURANCE_PAY_REQUEST + "?token=" + TApplication.getInstance().getUserInfo().getToken() + "&grageId=" + request.getPaymentRecord().get("grageId");
		request.setChannel(CHANNEL_WECHAT);
		request.setSubject(request.getSubject());
		new InsurancePaymentTask().execute(request);
	}

	@Override
	public void Union(InsurancePayRequest request) {
		URL = ServerUrl.URL_INSURANCE_PAY_REQUEST + "?token=" + TApplication.getInstance().getUserInfo().getToken() + "&grageId=" + request.getPaymentRecord().get("grageId");
		request.setChannel(CHANNEL_UPMP);
		request.setSubject(request.getSubject());
		new InsurancePaymentTask().execute(request);
	}

	@Override
	public void alipay(PayRequest request) {}

	@Override
	public void Wxpay(PayRequest request) {}

	@Override
	public void LinePay(PayRequest request) {}

	@Override
	public void Union(PayRequest request) {}
}
