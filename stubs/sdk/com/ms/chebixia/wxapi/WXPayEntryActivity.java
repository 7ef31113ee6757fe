// Stand-in for the payment SDK's result page, which no registry serves: a billing stand-in that
// answers unpaid. It finishes at once with RESULT_OK and pay_result "cancel", telling the server
// nothing; only a test's own setNextResult() call makes the next payment answer otherwise. Before
// answering "success" it tells the server the charge was paid, as the payment provider's
// notification would: it posts the charge id (form field charge) to base + "stub/paid" on a
// background thread, then answers and finishes on the main thread.
package com.ms.chebixia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXPayEntryActivity extends Activity {

	private static String sNextResult;

	/**
	 * 仅供测试：下一次支付的 pay_result（如 "success"），用一次后恢复为 "cancel"
	 */
	public static synchronized void setNextResult(String result) {
		sNextResult = result;
	}

	private static synchronized String takeResult() {
		String result = sNextResult != null ? sNextResult : "cancel";
		sNextResult = null;
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String result = takeResult();
		if (!"success".equals(result)) {
			answer(result);
			return;
		}
		final String charge = getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// the extra is the server's reply to the payment request, the charge in its data
					String id = new JSONObject(charge).getJSONObject("data").getString("id");
					String base = System.getProperty("chebixia.server", "https://api2.carservice.example/");
					HttpURLConnection conn = (HttpURLConnection) new URL(base + "stub/paid").openConnection();
					try {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(("charge=" + URLEncoder.encode(id, "UTF-8")).getBytes("UTF-8"));
						out.close();
						conn.getResponseCode();
					} finally {
						conn.disconnect();
					}
				} catch (IOException | JSONException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						answer(result);
					}
				});
			}
		}).start();
	}

	private void answer(String result) {
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		data.putExtra("error_msg", "");
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}
