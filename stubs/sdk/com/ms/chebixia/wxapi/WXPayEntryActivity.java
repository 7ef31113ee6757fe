// Stand-in for the payment SDK's result page, which no registry serves: a billing stand-in that
// answers unpaid. It finishes at once with RESULT_OK and pay_result "cancel"; only a test's own
// setNextResult() call makes the next payment answer otherwise.
package com.ms.chebixia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
		Intent data = new Intent();
		data.putExtra("pay_result", takeResult());
		data.putExtra("error_msg", "");
		data.putExtra("extra_msg", "");
		setResult(RESULT_OK, data);
		finish();
	}
}
