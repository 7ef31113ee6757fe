/*
 * Sends a single order id to ServerUrl.URL_REFUND_ORDER, the same endpoint CancleOrderTask uses,
 * but without a cancelReason parameter.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class DeleteOrder extends BaseHttpTask<Object>{
	public DeleteOrder(long id) {
			mRequestParams = new RequestParams();
			mRequestParams.add("id",String.valueOf(id));
	}
	@Override
	public String getUrl() {
		return ServerUrl.URL_REFUND_ORDER;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
