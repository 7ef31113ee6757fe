/*
 * Sends an order id and a cancel reason to ServerUrl.URL_REFUND_ORDER. The constructor fills the
 * parameters and getUrl names the endpoint.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class CancleOrderTask extends BaseHttpTask<Object>{
	public CancleOrderTask(long id,String cancelReason) {
			mRequestParams = new RequestParams();
			// The long id goes out as decimal text, so 1024 becomes "1024".
			mRequestParams.add("id",String.valueOf(id));
			mRequestParams.add("cancelReason", cancelReason);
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
