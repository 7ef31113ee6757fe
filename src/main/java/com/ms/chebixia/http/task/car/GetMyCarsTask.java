/*
 * Request task for the signed-in user's cars, typed to yield MyCarsInfo from the my-cars endpoint.
 */
package com.ms.chebixia.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.car.MyCarsInfo;

/**
 * 获取我的车辆；只需登录用户的 token
 */
public class GetMyCarsTask extends BaseHttpTask<MyCarsInfo> {

	public GetMyCarsTask() {
		// An empty RequestParams is created because this request adds no fields of its own.
		mRequestParams = new RequestParams();
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_MYCARS;
	}

	@Override
	public MyCarsInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
