/*
 * Fetches notices from ServerUrl.URL_GET_NOTICE_INFO as a list of NoticeInfo, with no paging or
 * other parameters.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.NoticeInfo;

import java.util.List;

public class GetNoticeInfoTask extends BaseHttpTask<List<NoticeInfo>> {

	public GetNoticeInfoTask() {
		// Nothing is added, so every request built by this task carries the same empty parameter
		// set.
		mRequestParams = new RequestParams();
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_NOTICE_INFO;
	}

	@Override
	public List<NoticeInfo> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}
}
