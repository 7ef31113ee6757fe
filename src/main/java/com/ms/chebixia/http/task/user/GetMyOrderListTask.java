/*
 * Requests one page of the user's orders, filtered by status, from ServerUrl.URL_GET_MYORDER_LIST,
 * typed as a list of OrderEntity.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.OrderEntity;

import java.util.List;

public class GetMyOrderListTask extends BaseHttpTask<List<OrderEntity>> {
	
	public GetMyOrderListTask(int status, int pageNo) {
		mRequestParams = new RequestParams();
		// Unlike GetUserOrderTask, status is sent exactly as passed, with no mapping, and it is
		// always included.
		mRequestParams.add("status", status+"");
		mRequestParams.add("pageNo", pageNo+"");
	}
	
	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_MYORDER_LIST;
	}
	
	@Override
	public List<OrderEntity> parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
