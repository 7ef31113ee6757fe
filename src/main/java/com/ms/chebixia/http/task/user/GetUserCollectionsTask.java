/*
 * Loads one page of the user's collection from ServerUrl.URL_GET_USER_COLLECTIONS, typed as a
 * single UserCollections object rather than a list.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.UserCollections;

public class GetUserCollectionsTask extends BaseHttpTask<UserCollections>{

	public GetUserCollectionsTask(int pageNo) {
		mRequestParams = new RequestParams();
		// Only the page number is sent. There is no type filter, unlike DeleteUserCollectionTask,
		// which takes one.
		mRequestParams.add("pageNo", String.valueOf(pageNo));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_USER_COLLECTIONS;
	}

	@Override
	public UserCollections parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
