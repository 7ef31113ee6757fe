/*
 * Base for payment channels; getPayInstance lazily creates one shared PingPayTask, so all callers
 * share its handler field.
 */
package com.ms.chebixia.http.pay.base;

import com.ms.chebixia.http.pay.pingpay.PingPayTask;

public abstract class BasePay {

	private static String PLUG_METHOD = "ping";
	
	private static PingPayTask pingpay;
	
	protected String URL = "";
	
	protected PayHandler handler;
	
	public static BasePay getPayInstance(){
		if(PLUG_METHOD.equals("ping")){
			if(pingpay != null){
				return pingpay;
			}else{
				pingpay = new PingPayTask();
				return pingpay;
			}
		}
		// Reached only if PLUG_METHOD isn't "ping"; returns pingpay as is, null if never created.
		return pingpay;
	}
	/**
	 * 支付宝支付
	 * @param request
	 */
	public abstract void alipay(BaseRequest request);
	/**
	 * 微信支付
	 * @param request
	 */
	public abstract void Wxpay(BaseRequest request);
	/**
	 * 银联支付
	 * @param request
	 */
	public abstract void Union(BaseRequest request);
}
