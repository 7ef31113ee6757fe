/*
 * Request task that lists SelectEnterPrise entries for one needsId from URL_GET_SELECT_ENTERRISE.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.SelectEnterPrise;

import java.util.List;

public class GetSelectEnterPriseListTask extends BaseHttpTask<List<SelectEnterPrise>> {


    public GetSelectEnterPriseListTask(String needsId){
        mRequestParams = new RequestParams();
        // A null needsId is sent as the text "null" because of String.valueOf;
        // SelectEnterPriseTask, which pairs a needsId with one enterprise, adds its needsId
        // without that conversion.
        mRequestParams.add("needsId",String.valueOf(needsId));
    }
    
    

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_SELECT_ENTERRISE;
    }

    @Override
    public List<SelectEnterPrise> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
