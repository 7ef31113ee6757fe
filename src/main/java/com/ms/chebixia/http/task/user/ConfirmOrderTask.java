/*
 * Confirms an order by sending orderNo as its single parameter to ServerUrl.URL_CONFIRM_ORDER.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class ConfirmOrderTask extends BaseHttpTask<String>{
	public ConfirmOrderTask(String orderNo) {
		mRequestParams = new RequestParams();
		// The order is named by its orderNo string, not by the numeric id that the cancel, delete
		// and detail tasks use.
		mRequestParams.add("orderNo", orderNo);
	}
		
		@Override
		public String getUrl() {
				return ServerUrl.URL_CONFIRM_ORDER;
		}
	
		@Override
		public  String parserJson(String strJsonResp) throws JSONException {
			return null;
		}	
}
