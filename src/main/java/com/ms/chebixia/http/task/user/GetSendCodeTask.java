/*
 * Requests a verification code for a mobile number from ServerUrl.URL_GET_SNEDCODE. mobilenum is
 * the only parameter.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class GetSendCodeTask extends BaseHttpTask<String>{
	public GetSendCodeTask(String mobilenum) {
		mRequestParams = new RequestParams();
		// The number is sent as the caller's string, with no checking or reformatting here.
		mRequestParams.add("mobilenum", mobilenum);
	}
	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_SNEDCODE;
	}
	@Override
	public  String parserJson(String strJsonResp) throws JSONException {
		
		return null;
	}
}
