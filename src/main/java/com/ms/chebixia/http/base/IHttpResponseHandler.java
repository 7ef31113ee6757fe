/*
 * Callback contract for one request's life cycle, delivered in a fixed order.
 */
package com.ms.chebixia.http.base;

/**
 * 网络请求的回调，都在主线程中执行：onStart，然后 onSuccess 或 onError，最后 onFinish
 */
public interface IHttpResponseHandler<T> {

	void onStart();

	void onSuccess(int statusCode, T result);

	void onFinish();

	void onError(int statusCode, String error);
}
