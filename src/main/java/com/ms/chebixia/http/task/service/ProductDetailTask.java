/*
 * Request task that fetches one ServiceData from URL_PRODUCT_DETAIL, naming the product by id and
 * the enterprise by enterpriseId.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.ServiceData;

public class ProductDetailTask extends BaseHttpTask<ServiceData> {


    public ProductDetailTask(long id,long enterpriseId){
        mRequestParams = new RequestParams();
        mRequestParams.add("id",String.valueOf(id));
        // Both longs go out as decimal text, e.g. id 15 and enterpriseId 7 as "15" and "7".
        mRequestParams.add("enterpriseId",String.valueOf(enterpriseId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_PRODUCT_DETAIL;
    }

    @Override
    public ServiceData parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
