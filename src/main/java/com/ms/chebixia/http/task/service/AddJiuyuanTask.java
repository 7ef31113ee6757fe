/*
 * Builds a request to the URL_ADD_JIUYUAN endpoint from an enterprise id plus the position held by
 * TApplication.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class AddJiuyuanTask extends BaseHttpTask<Object> {

    public AddJiuyuanTask(long enterpriseId){
        mRequestParams = new RequestParams();
        // weidu takes getmLatitude and jingdu takes getmLongitude; both are read once here, so a
        // later position update is not reflected in this task.
        mRequestParams.add("weidu",String.valueOf(TApplication.getInstance().getmLatitude()));
        mRequestParams.add("jingdu",String.valueOf(TApplication.getInstance().getmLongitude()));
        mRequestParams.add("enterpriseId",String.valueOf(enterpriseId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_ADD_JIUYUAN;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
