/*
 * Request task for one page of the service list at URL_SERVICE_DATA, typed to return a list of
 * ServiceData. The constructor always sends location, paging, type and nature SERVICE_LIST, and
 * adds childType only when it is positive.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.ServiceData;

import java.util.List;

public class GetServiceDataTask extends BaseHttpTask<List<ServiceData>> {

    /**
     * Values for the nature field; GetServiceListBySortTask reads SERVICE_LIST from here.
     */
    public static final int SERVICE_LIST = 1;

    public static final int COUPON_LIST = 2;

    public static final int INDEX_LIST = 3;


    public GetServiceDataTask(String city, double lon, double lat, int type, int pagNo,
                              int pageSize, int childType) {
        mRequestParams = new RequestParams();
        mRequestParams.add("city", city);
        mRequestParams.add("lon", String.valueOf(lon));
        mRequestParams.add("lat", String.valueOf(lat));
        // nature is fixed to "1"; GetCouponsListTask sends "2" to its own endpoint.
        mRequestParams.add("nature", String.valueOf(SERVICE_LIST));
        mRequestParams.add("type", String.valueOf(type));
        mRequestParams.add("pageNo", String.valueOf(pagNo));
        mRequestParams.add("pageSize", String.valueOf(pageSize));
        // a child type is only sent when one is given
        if (childType > 0) {
            // For example childType 0 or -1 leaves the field out, while 5 sends childType "5".
            mRequestParams.add("childType", String.valueOf(childType));
        }
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_SERVICE_DATA;
    }

    @Override
    public List<ServiceData> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
