/*
 * Request task that saves a collection entry at URL_SAVE_ENTERPRISE, typed to return a Long.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class SaveUserCollectionTask extends BaseHttpTask<Long> {

    /**
     * Type values declared here; the constructor does not check type against them, and both go to
     * the same URL.
     */
    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_ENTERPRISE = "enterprise";

    public SaveUserCollectionTask(String type, long typeId, long enterpriseId){
        mRequestParams = new RequestParams();
        mRequestParams.add("type",type);
        mRequestParams.add("typeId",String.valueOf(typeId));
        // enterpriseId is sent for either type, as decimal text.
        mRequestParams.add("enterpriseId",String.valueOf(enterpriseId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_SAVE_ENTERPRISE;
    }

    @Override
    public Long parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
