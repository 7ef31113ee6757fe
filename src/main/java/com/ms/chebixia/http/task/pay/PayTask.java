/*
 * Routes a payment to a channel-specific method of PingPay or PingPayInsurance, picked by the
 * request type passed in. Work happens only when payType is 3; with any other payType every call
 * does nothing. Each call builds a fresh provider object with the stored handler.
 */
package com.ms.chebixia.http.task.pay;

import com.ms.chebixia.http.task.pay.pingpay.PingPay;
import com.ms.chebixia.http.task.pay.pingpay.PingPayInsurance;

public class PayTask {
	private int payType;
	private PayHandler handler;

	public PayTask(int payType, PayHandler handler) {
		this.payType = payType;
		this.handler = handler;
	}

	/**
	 * Channels 1 to 4 select the four PayRequest methods; any other number does nothing.
	 */
	public void pay(int channel, PayRequest request) {
		if (channel == 1) {
			alipay(request);
		} else if (channel == 2) {
			wxpay(request);
		} else if (channel == 3) {
			unionpay(request);
		} else if (channel == 4) {
			linepay(request);
		}
	}

	/**
	 * Insurance requests accept only channels 1 to 3; channel 4 or any other value does nothing.
	 */
	public void pay(int channel, InsurancePayRequest request) {
		if (channel == 1) {
			alipay(request);
		} else if (channel == 2) {
			wxpay(request);
		} else if (channel == 3) {
			unionpay(request);
		}
	}

	private void alipay(PayRequest request) {
		if (payType == 3) {
			new PingPay(handler).alipay(request);
		}
	}

	private void alipay(InsurancePayRequest request) {
		if (payType == 3) {
			new PingPayInsurance(handler).alipay(request);
		}
	}

	private void wxpay(PayRequest request) {
		if (payType == 3) {
			new PingPay(handler).Wxpay(request);
		}
	}

	private void wxpay(InsurancePayRequest request) {
		if (payType == 3) {
			new PingPayInsurance(handler).Wxpay(request);
		}
	}

	private void unionpay(PayRequest request) {

		if (payType == 3) {
			new PingPay(handler).Union(request);
		}
	}

	private void linepay(PayRequest request) {
		if (payType == 3) {
			new PingPay(handler).LinePay(request);
		}
	}

	private void unionpay(InsurancePayRequest request) {

		if (payType == 3) {
			new PingPayInsurance(handler).Union(request);
		}
	}
}
