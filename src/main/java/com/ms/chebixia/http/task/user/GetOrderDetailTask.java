/*
 * Loads the detail of one order, named by its numeric id together with a status, from
 * ServerUrl.URL_GET_ORDER_DETAIL, typed as OrderDetail.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.OrderDetail;

public class GetOrderDetailTask extends BaseHttpTask<OrderDetail>{
	public GetOrderDetailTask(long id,int status) {
		mRequestParams = new RequestParams();
		// The id is sent as decimal text, so 88 becomes "88".
		mRequestParams.add("id", String.valueOf(id));
		// status is sent unchanged; GetUserOrderTask maps its status to different server values.
		mRequestParams.add("status", String.valueOf(status));
	}
		
		@Override
		public String getUrl() {
				return ServerUrl.URL_GET_ORDER_DETAIL;
		}
	
		@Override
		public  OrderDetail parserJson(String strJsonResp) throws JSONException {
			return null;
		}	
}
