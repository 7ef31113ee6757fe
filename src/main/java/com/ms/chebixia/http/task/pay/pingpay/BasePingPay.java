/*
 * Shared base for payment providers that post a serialized request to a server, keep the returned
 * charge string, and launch a payment activity with it. A subclass pay method runs PaymentTask or
 * InsurancePaymentTask. That task calls handler.onPreExecute, posts the JSON to URL off the main
 * thread and calls onFinish. It then stores the response in the static resultdata and calls
 * onExecute when the response is non-null. goPay reads resultdata, so it should run only after
 * onExecute, and handlerPayResult takes the payment activity's result.
 */
package com.ms.chebixia.http.task.pay.pingpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.framework.app.component.utils.LoggerUtil;
import com.google.gson.Gson;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.task.pay.InsurancePayRequest;
import com.ms.chebixia.http.task.pay.PayHandler;
import com.ms.chebixia.http.task.pay.PayRequest;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class BasePingPay {
	protected PayHandler handler;
	/**
	 * Built per instance at construction, so it uses the session token current at that moment;
	 * subclasses overwrite it before any task reads it.
	 */
	protected String URL = "http://203.0.113.10:8081/api/rest/v2.0/client/order/pay/token?token=" + TApplication.getInstance().getUserInfo().getToken();
	protected static final String CHANNEL_WECHAT = "wx";
	protected static final String CHANNEL_ALIPAY = "alipay";
	protected static final String CHANNEL_UPMP = "upacp";
	protected static final String CHANNEL_BFB = "bfb";
	protected static final String CHANNEL_LINE = "xxzf";

	public static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * Static, so it is shared by all instances and holds only the latest response, or null after a
	 * failed post.
	 */
	public static String resultdata;

	public BasePingPay(PayHandler handler) {
		this.handler = handler;
	}

	/**
	 * Joins the non-empty parts with newlines, e.g. ("fail", "x", "") gives "fail\nx"; errorMsg
	 * and extraMsg must be non-null because length is called on them.
	 */
	public void showMsg(String title, String errorMsg, String extraMsg) {

		String message = title;
		if (errorMsg.length() != 0) {
			message += "\n" + errorMsg;
		}
		if (extraMsg.length() != 0) {
			message += "\n" + extraMsg;
		}

	}


	/**
	 * Blocks until the response arrives, so it must run off the main thread; the body text is
	 * returned whatever the HTTP status is.
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType JSON = MediaType
				.parse("application/json; charset=utf-8");

		RequestBody body = RequestBody.create(JSON, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();

		return response.body().string();
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String url) {
		URL = url;
	}

	public abstract void alipay(PayRequest request);

	public abstract void Wxpay(PayRequest request);

	public abstract void LinePay(PayRequest request);

	public abstract void Union(PayRequest request);

	public abstract void alipay(InsurancePayRequest request);

	public abstract void Wxpay(InsurancePayRequest request);

	public abstract void Union(InsurancePayRequest request);

	class PaymentTask extends AsyncTask<PayRequest, Void, String> {
		@Override
		protected void onPreExecute() {
			handler.onPreExecute();
		}

		@Override
		protected String doInBackground(PayRequest... params) {
			PayRequest paymentRequest = params[0];
			String data = null;
			String json = new Gson().toJson(paymentRequest);
			Log.d("requestJson: ", json);

			try {

				// URL is read here on the worker thread, so a subclass must set it before calling
				// execute.
				data = postJson(URL, json);
				// onFinish runs on this background thread, on success and failure alike, before
				// onPostExecute.
				handler.onFinish();

				Log.e("ping++data: ", data);

			} catch (Exception e) {
				e.printStackTrace();
				handler.onFinish();
			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				LoggerUtil.d("charge", result);
			}

			// Set even when null, so a failed request clears any earlier charge.
			resultdata = result;

			if (result != null) {
				handler.onExecute();
			}

		}
	}

	class InsurancePaymentTask extends AsyncTask<InsurancePayRequest, Void, String> {
		@Override
		protected void onPreExecute() {
			handler.onPreExecute();
		}

		@Override
		protected String doInBackground(InsurancePayRequest... params) {
			InsurancePayRequest paymentRequest = params[0];
			String data = null;
			String json = new Gson().toJson(paymentRequest);
			Log.d("requestJson: ", json);

			try {

				data = postJson(URL, json);
				handler.onFinish();

				Log.e("ping++data: ", data);

			} catch (Exception e) {
				e.printStackTrace();
				handler.onFinish();
			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				LoggerUtil.d("charge", result);
			}

			resultdata = result;

			if (result != null) {
				handler.onExecute();
			}

		}
	}

	public void goPay(Activity activity) {
		Intent intent = new Intent();
		String packageName = activity.getPackageName();

		// The target is the app's own package plus a fixed suffix, e.g. "com.a" gives
		// "com.a.wxapi.WXPayEntryActivity".
		ComponentName componentName = new ComponentName(packageName,
				packageName + ".wxapi.WXPayEntryActivity");

		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
				resultdata);

		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/**
	 * Handles only REQUEST_CODE_PAYMENT; other request codes, and result codes other than OK and
	 * CANCELED, are ignored.
	 */
	public void handlerPayResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
				showMsg(result, errorMsg, extraMsg);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				showMsg("User canceled", "", "");
			}

		}
	}
}
