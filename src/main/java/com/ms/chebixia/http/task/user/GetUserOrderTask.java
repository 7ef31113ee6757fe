/*
 * Requests one page of orders from ServerUrl.URL_GET_ORDERS as a list of OrderEntity. The orders
 * are filtered either by a status mapped to the server's codes or by an isComments value.
 */
package com.ms.chebixia.http.task.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.OrderEntity;

import java.util.List;

public class GetUserOrderTask extends BaseHttpTask<List<OrderEntity>>{
	public GetUserOrderTask(int pageNo,int status,String isComments) {
		mRequestParams = new RequestParams();
		mRequestParams.add("pageNo", String.valueOf(pageNo));
		// Client status maps 3 to 1, 1 to 5, 0 to 0 and 2 to 2. Any other value keeps this initial
		// 0.
		int serverStatus = 0;
		if(status== 3) {
			serverStatus = 1;
		}
		if(status == 1) {
			serverStatus = 5;
		}
		if(status == 0) {
			serverStatus =0;
		}
		if(status == 2) {
			serverStatus = 2;
		}
		// Only one filter is sent. A non-empty isComments replaces status, so with isComments "1"
		// the mapped status is never added.
		if((isComments == null)||TextUtils.isEmpty(isComments)) {
			mRequestParams.add("status", String.valueOf(serverStatus));
		}else {
			mRequestParams.add("isComments", isComments);
		}
	}
		
		@Override
		public String getUrl() {
				return ServerUrl.URL_GET_ORDERS;
		}
	
		@Override
		public  List<OrderEntity> parserJson(String strJsonResp) throws JSONException {
			return null;
		}	
}
