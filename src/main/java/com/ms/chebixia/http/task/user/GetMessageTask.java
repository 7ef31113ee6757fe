/*
 * Loads one page of the user's messages from ServerUrl.URL_GET_USER_MESSAGE, typed as a list of
 * MessageInfo. The page number is the only input.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.MessageInfo;

import java.util.List;

public class GetMessageTask extends BaseHttpTask<List<MessageInfo>> {

	public GetMessageTask(int pageNo) {
		mRequestParams = new RequestParams();
		// pageNo is sent as given, so which number means the first page is left to the caller and
		// the server.
		mRequestParams.add("pageNo", String.valueOf(pageNo));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_USER_MESSAGE;
	}

	@Override
	public List<MessageInfo> parserJson(String strJsonResp)
			throws JSONException {
		
		return null;
	}

}
