/*
 * Request task with no fields of its own that fetches the home page data from the index-cities
 * endpoint and is typed to yield IndexInfo.
 */
package com.ms.chebixia.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.other.IndexInfo;

/**
 * 获取首页数据：开通的城市、活动和服务网格
 */
public class GetIndexCityDataTask extends BaseHttpTask<IndexInfo> {

	public GetIndexCityDataTask() {
		// The params start empty and nothing is added to them here.
		mRequestParams = new RequestParams();
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_INDEX_CITIES;
	}

	@Override
	public IndexInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
