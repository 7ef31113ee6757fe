/*
 * Request task for the coupon list at URL_COUPONS_LIST_DATA, with a list of ServiceData as its
 * result type; its fields mirror GetServiceDataTask except for a fixed nature and an added coupon
 * id.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.ServiceData;

import java.util.List;

public class GetCouponsListTask extends BaseHttpTask<List<ServiceData>> {

    /**
     * Category codes kept as public constants; SERVICE_LIST_TYPE_BIG_BAOYANG shares the value 3
     * with INDEX_LIST, so the number alone can't tell them apart.
     */
    public static final int SERVICE_LIST_TYPE_SMALL_BAOYANG = 4;
    public static final int SERVICE_LIST_TYPE_BIG_BAOYANG = 3;
    public static final int SERVICE_LIST_TYPE_WASH = 6;
    public static final int SERVICE_LIST_TYPE_ADD_CONFIG = 5;
    public static final int SERVICE_LIST_TYPE_INSURANCE = 8;
    public static final int SERVICE_LIST_TYPE_TYRE = 7;
    public static final int SERVICE_LIST_TYPE_BEAUTI = 12;

    public static final int SERVICE_LIST = 1;
    public static final int COUPON_LIST = 2;
    public static final int INDEX_LIST = 3;

    public GetCouponsListTask(String city, double lon, double lat, int type, int pagNo, int pageSize, int couponsId) {
        mRequestParams = new RequestParams();
        mRequestParams.add("city", city);
        mRequestParams.add("lon", String.valueOf(lon));
        mRequestParams.add("lat", String.valueOf(lat));
        // The constructor has no nature parameter, so every request here sends nature "2".
        mRequestParams.add("nature", String.valueOf(COUPON_LIST));
        mRequestParams.add("type", String.valueOf(type));
        mRequestParams.add("pageNo", String.valueOf(pagNo));
        mRequestParams.add("pageSize", String.valueOf(pageSize));
        // Sent even when couponsId is 0, unlike childType in GetServiceDataTask, which is dropped
        // when not positive.
        mRequestParams.add("couponsId", String.valueOf(couponsId));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_COUPONS_LIST_DATA;
    }

    @Override
    public List<ServiceData> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
