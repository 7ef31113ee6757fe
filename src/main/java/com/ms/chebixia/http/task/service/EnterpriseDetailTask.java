/*
 * Request task that asks the URL_ENTERPRISE_DETAIL endpoint for one enterprise, typed to return
 * EnterpriseData.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.EnterpriseData;

public class EnterpriseDetailTask extends BaseHttpTask<EnterpriseData> {

    public EnterpriseDetailTask(long id){
        mRequestParams = new RequestParams();
        // The enterprise is named only by its long id, sent as decimal text under "id".
        mRequestParams.add("id",String.valueOf(id));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_ENTERPRISE_DETAIL;
    }

    @Override
    public EnterpriseData parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
