/*
 * Redeems an exchange code at ServerUrl.URL_EXCHANGE, sending the code together with the value of
 * AndroidUtil.getImei() under equipmentnum.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.utils.AndroidUtil;

public class ExChangeTask extends BaseHttpTask<String>{
	public ExChangeTask(String code) {
		mRequestParams = new RequestParams();
		mRequestParams.add("code", code);
		// The device value is read in the constructor, when the task is built.
		mRequestParams.add("equipmentnum", AndroidUtil.getImei());
	}
	@Override
	public String getUrl() {
		return ServerUrl.URL_EXCHANGE;
	}
	@Override
	public  String parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
