/*
 * Request task for the product-type endpoint, with a list of ProductType as its result type; each
 * constructor fills the inherited mRequestParams.
 */
package com.ms.chebixia.http.task.product;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.product.ProductType;

import java.util.List;

public class GetProductTypeTask extends BaseHttpTask<List<ProductType>> {


    /**
     * Leaves the request with no form fields.
     */
    public GetProductTypeTask(){
        mRequestParams = new RequestParams();
    }

    public GetProductTypeTask(int type) {
        mRequestParams = new RequestParams();
        // The int goes out as decimal text, so type 3 is sent as "3".
        mRequestParams.add("type",String.valueOf(type));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_PRODUCT_TYPE;
    }

    @Override
    public List<ProductType> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
