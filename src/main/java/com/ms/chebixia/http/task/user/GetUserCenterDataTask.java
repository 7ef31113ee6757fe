/*
 * Fetches a UserCenterData object from ServerUrl.URL_GET_USER_CENTER_DATA, with no parameters of
 * its own.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.UserCenterData;

public class GetUserCenterDataTask extends BaseHttpTask<UserCenterData>{

	public GetUserCenterDataTask() {
		// Nothing about the user is passed in. The constructor only sets up an empty parameter
		// set.
		mRequestParams = new RequestParams();
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_USER_CENTER_DATA;
	}

	@Override
	public  UserCenterData parserJson(String strJsonResp) throws JSONException {
		return null;
	}	

}
