/*
 * Callbacks a payment task invokes around posting a pay request.
 */
package com.ms.chebixia.http.task.pay;

public interface PayHandler {
	public void onPreExecute();
	public void onExecute();
	public void onFinish();
}
