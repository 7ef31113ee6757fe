/*
 * Request task that sends a city, coordinates and a nature code to the index-data endpoint and is
 * typed to yield a list of ServiceData.
 */
package com.ms.chebixia.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.ServiceData;

import java.util.List;

/**
 * 获取首页的服务列表
 */
public class GetHomeDataTask extends BaseHttpTask<List<ServiceData>> {

	/**
	 * nature 与 GetServiceDataTask 中的取值相同，首页为 INDEX_LIST(3)
	 */
	public GetHomeDataTask(String city, double lon, double lat, int nature) {
		mRequestParams = new RequestParams();
		mRequestParams.add("city", city);
		// Doubles are sent in Java's decimal text form, so 121.47 becomes "121.47" and an unknown
		// 0.0 position goes out as "0.0".
		mRequestParams.add("lon", String.valueOf(lon));
		mRequestParams.add("lat", String.valueOf(lat));
		mRequestParams.add("nature", String.valueOf(nature));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_INDEXDATA;
	}

	@Override
	public List<ServiceData> parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
