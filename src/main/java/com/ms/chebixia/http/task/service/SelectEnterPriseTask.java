/*
 * Request task that pairs one needsId with a chosen enterpriseId at URL_SELECT_ENTERPRISE, with
 * Object as its result type.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class SelectEnterPriseTask extends BaseHttpTask<Object> {


    public SelectEnterPriseTask(String needsId, long enterpriseId){
        mRequestParams = new RequestParams();
        // needsId is added directly, not through String.valueOf as in GetSelectEnterPriseListTask.
        mRequestParams.add("needsId",needsId);
        mRequestParams.add("enterpriseId",String.valueOf(enterpriseId));

    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_SELECT_ENTERPRISE;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
