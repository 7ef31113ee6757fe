/*
 * Request task that sends one key string to the share endpoint and is typed to yield ShareWebInfo.
 */
package com.ms.chebixia.http.task.openapp.share;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.shareweb.ShareWebInfo;

/**
 * 按 key 获取分享的标题、文字和地址
 */
public class GetShareTask extends BaseHttpTask<ShareWebInfo> {

	public GetShareTask(String key) {
		mRequestParams = new RequestParams();
		// The key is sent as given, so the caller decides which share content it names.
		mRequestParams.add("key", key);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_SHARE;
	}

	@Override
	public ShareWebInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
