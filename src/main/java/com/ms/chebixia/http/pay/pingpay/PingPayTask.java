/*
 * Sends a payment request for one channel and hands the server's reply to the app. alipay, Wxpay
 * and Union each stamp a channel code, copy the body into subject, then run PaymentTask, which
 * posts the request as JSON to URL off the main thread and stores the reply in the static
 * resultdata. The handler must be set before a payment starts, since PaymentTask calls it in
 * onPreExecute; goPay reads resultdata, so it belongs after handler.onExecute.
 */
package com.ms.chebixia.http.pay.pingpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.framework.app.component.utils.LoggerUtil;
import com.google.gson.Gson;
import com.ms.chebixia.http.pay.base.BasePay;
import com.ms.chebixia.http.pay.base.BaseRequest;
import com.ms.chebixia.http.pay.base.PayHandler;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class PingPayTask extends BasePay {
	protected static final String CHANNEL_ALIPAY = "alipay";
	protected static final String CHANNEL_WECHAT = "wx";
	protected static final String CHANNEL_UPMP = "upacp";
	protected static final String CHANNEL_BFB = "bfb";
	
	/**
	 * Static, so one reply is shared by all instances; each finished task overwrites it, with null
	 * after a failure.
	 */
	public static String resultdata;
	 
	@Override
	public void alipay(BaseRequest request) {
		request.setChannel(CHANNEL_ALIPAY);
		request.setSubject(request.getBody());
		new PaymentTask().execute(request);
	}
	
	@Override
	public void Wxpay(BaseRequest request) {
		request.setChannel(CHANNEL_WECHAT);
		request.setSubject(request.getBody());
		new PaymentTask().execute(request);
	}
	@Override
	public void Union(BaseRequest request) {
		request.setChannel(CHANNEL_UPMP);
		request.setSubject(request.getBody());
		new PaymentTask().execute(request);
	}
	
	class PaymentTask extends AsyncTask<BaseRequest, Void, String> {

		@Override
		protected void onPreExecute() {
			handler.onPreExecute();
		}

		@Override
		protected String doInBackground(BaseRequest... params) {
			BaseRequest paymentRequest = params[0];
			String dataresult = null;
			Gson gson = new Gson();
			String json = gson.toJson(paymentRequest);
			Log.d("requestJson: ", json);
			try {
				String data = postJson(URL, json);
				dataresult = data;
				// onFinish runs here on the worker thread, before onPostExecute, and is called on
				// both the success and failure paths.
				handler.onFinish();
				Log.e("ping++data: ", data);
				return data;
			} catch (Exception e) {
				e.printStackTrace();
				handler.onFinish();
			}
			// Only reached after an exception, when dataresult is still null.
			return dataresult;
		}

		@Override
		protected void onPostExecute(String dataresult) {
			// 保存服务端返回的 Charge 对象
			if (dataresult != null) {
				LoggerUtil.d("charge", dataresult);
			}
			resultdata = dataresult;
			// onExecute runs on the main thread even when the request failed, so handlers must
			// check resultdata for null.
			handler.onExecute();
		}
	}

	/**
	 * post json, return string
	 * 
	 * @param url
	 * @param json
	 *            json
	 * @return
	 * @throws IOException
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(JSON, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		// The body text is returned whatever the HTTP status; only a connection or read failure
		// throws.
		return response.body().string();
	}
	/**
	 * Ties goPay's startActivityForResult to the requestCode check in handlerPayResult.
	 */
	public final static int REQUEST_CODE_PAYMENT = 1;
	public void goPay(Activity activity) {
		String packageName = activity.getPackageName();
		Intent intent = new Intent();
		// The target activity is resolved inside this app's own package for every channel: for a
		// package x.y it is x.y.wxapi.WXPayEntryActivity.
		ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", resultdata);
		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}
	
	/**
	 * 处理支付结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handlerPayResult(int requestCode, int resultCode, Intent data) {
		/** 支付页面返回处理 */
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
			}
		}
	}
	
	public void setHandler(PayHandler handler) {
		this.handler = handler;
	}
}
