/*
 * Fetches the user's invite code from ServerUrl.URL_GET_INVITE_CODE, typed as InviteCode. The
 * request carries no parameters of its own.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.InviteCode;

public class GetInviteCodeTask extends BaseHttpTask<InviteCode>{

	public GetInviteCodeTask() {
		// mRequestParams is still assigned, even though nothing is added, as in every other task
		// here.
		mRequestParams = new RequestParams();
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_INVITE_CODE;
	}

	@Override
	public  InviteCode parserJson(String strJsonResp) throws JSONException {
		return null;
	}	

}
