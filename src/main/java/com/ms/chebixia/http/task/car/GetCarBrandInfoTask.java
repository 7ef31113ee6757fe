/*
 * Request task that sends a single name field to the car brand info endpoint and is typed to yield
 * a list of BrandInfo.
 */
package com.ms.chebixia.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.car.BrandInfo;

import java.util.List;

/**
 * 获取一个品牌下的车型信息
 */
public class GetCarBrandInfoTask extends BaseHttpTask<List<BrandInfo>> {

	/**
	 * name 为品牌名，原样发送
	 */
	public GetCarBrandInfoTask(String name) {
		mRequestParams = new RequestParams();
		// AddCarActivity passes null here when it wants the brand list itself.
		mRequestParams.add("name", name);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_CARBRAND_INFO;
	}

	@Override
	public List<BrandInfo> parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
