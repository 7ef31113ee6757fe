/*
 * Request task for URL_GET_JIUYUAN_STATUS, with a list of JiuyuanEntity as its result type and no
 * request fields.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.car.JiuyuanEntity;

import java.util.List;

public class GetJiuyuanStatusTask extends BaseHttpTask<List<JiuyuanEntity>> {


    public GetJiuyuanStatusTask(){
        // Takes no arguments, so the request is the same for every instance.
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_JIUYUAN_STATUS;
    }

    @Override
    public List<JiuyuanEntity> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
