/*
 * Fetches the user's coupons from ServerUrl.URL_GET_USER_COUPONS as a UserCoupons object. Unlike
 * GetAvailableCouponTask, it sends no product details.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.UserCoupons;

public class GetUserCouponsTask extends BaseHttpTask<UserCoupons>{

	public GetUserCouponsTask() {
		// No filter parameters are added, so the request is not tied to any product.
		mRequestParams = new RequestParams();
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_USER_COUPONS;
	}

	@Override
	public UserCoupons parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
