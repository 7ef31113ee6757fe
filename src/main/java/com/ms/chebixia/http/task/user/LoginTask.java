/*
 * Logs a user in at ServerUrl.URL_USER_LOGIN, typed as UserInfo. It combines the caller's four
 * values with two device fields.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.UserInfo;

public class LoginTask extends BaseHttpTask<UserInfo>{

	/**
	 * Logs in with mobile number, verification code, exchange code (may be empty) and city.
	 */
	public LoginTask(String mobilenum,String code,String exchangeCode,String city) {
		mRequestParams = new RequestParams();
		mRequestParams.add("mobilenum", mobilenum);
		// deviceType is always "android". deviceToken is read in the constructor, so
		// TApplication.getInstance() must return a usable instance whenever a LoginTask is built.
		mRequestParams.add("deviceType", "android");
		mRequestParams.add("deviceToken", TApplication.getInstance().getDeviceToken());
		mRequestParams.add("code", code);
		mRequestParams.add("exchangeCode", exchangeCode);
		mRequestParams.add("city", city);
	}
	
	@Override
	public String getUrl() {
		return ServerUrl.URL_USER_LOGIN;
	}

	@Override
	public UserInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
