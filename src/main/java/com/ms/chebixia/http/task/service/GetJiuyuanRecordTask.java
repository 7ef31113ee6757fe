/*
 * Request task for the URL_GET_JIUYUAN_RECORD endpoint, typed to return an Xiuche.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.Xiuche;

public class GetJiuyuanRecordTask extends BaseHttpTask<Xiuche> {

    public GetJiuyuanRecordTask(){
        // The request carries no form fields; an empty RequestParams is still assigned, so
        // mRequestParams is non-null though empty.
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_JIUYUAN_RECORD;
    }

    @Override
    public Xiuche parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
