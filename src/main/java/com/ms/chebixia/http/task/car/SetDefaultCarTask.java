/*
 * Request task that sends one car id to the set-default endpoint; its result type is Object.
 */
package com.ms.chebixia.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

/**
 * 把车辆 id 设为默认车辆
 */
public class SetDefaultCarTask extends BaseHttpTask<Object> {

	public SetDefaultCarTask(long id) {
		mRequestParams = new RequestParams();
		// The long id is sent as decimal text, for example 42L as "42".
		mRequestParams.add("id", String.valueOf(id));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_SET_DEFAULTC_CAR;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
