/*
 * Request task that sends a token field to the upload-token endpoint and is typed to yield the
 * credential as a String.
 */
package com.ms.chebixia.http.task.other;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

/**
 * 获取上传文件用的凭证，结果为凭证字符串
 */
public class GetUploadToken extends BaseHttpTask<String> {

	/**
	 * token 为 null 时不加，由基类带上登录用户的 token
	 */
	public GetUploadToken(String token) {
		mRequestParams = new RequestParams();
		// The given token is the only field this class adds.
		mRequestParams.add("token", token);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_UPLOAD_TOKEN;
	}

	@Override
	public String parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
