/*
 * Updates the user's name, sex and picture URL at ServerUrl.URL_UPDATE_USERINFO, typed as
 * UserInfo.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.UserInfo;

public class UpdateUserInfoTask extends BaseHttpTask<UserInfo>{
	
	/**
	 * name, sex and picUrl go out together on every call.
	 */
	public UpdateUserInfoTask(String name,int sex,String picUrl) {
		mRequestParams = new RequestParams();
		mRequestParams.add("name", name);
		// sex is an int sent as decimal text, so 1 becomes "1".
		mRequestParams.add("sex", String.valueOf(sex));
		mRequestParams.add("picUrl", picUrl);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_UPDATE_USERINFO;
	}

	@Override
	public UserInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
