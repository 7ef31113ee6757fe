/*
 * Request task that sends a single record id to the URL_CANCEL_JIUYUAN endpoint, with Object as
 * its result type.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class CancelJiuyuanTask extends BaseHttpTask<Object> {

    public CancelJiuyuanTask(long id){
        mRequestParams = new RequestParams();
        // The long id goes out as decimal text, e.g. 1024 as "1024".
        mRequestParams.add("id",String.valueOf(id));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_CANCEL_JIUYUAN;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
