/*
 * Request task that sends one needsId string to the URL_CANCEL_REQUEST_ORDER endpoint, with Object
 * as its result type.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class CancelRequestOrderTask extends BaseHttpTask<Object> {

    public CancelRequestOrderTask(String needsId){
        mRequestParams = new RequestParams();
        // String.valueOf turns a null needsId into the text "null" instead of leaving the field
        // out.
        mRequestParams.add("needsId",String.valueOf(needsId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_CANCEL_REQUEST_ORDER;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
