/*
 * Callbacks PingPayTask fires around a payment request: start, network done, result stored.
 */
package com.ms.chebixia.http.pay.base;

public interface PayHandler {
	
	public void onPreExecute();
	
	public void onFinish();
	
	public void onExecute();
}
