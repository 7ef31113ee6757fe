/*
 * Request task for one page of the URL_RESCUE_DATA list near a given point, typed to return a
 * ResueRepairData. GetScuesDataTask sends the same fields to the same URL.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.ResueRepairData;

public class GetRescuesDataTask extends BaseHttpTask<ResueRepairData> {
    
    public GetRescuesDataTask(String city, double lon, double lat, int pagNo, int pageSize){
        mRequestParams = new RequestParams();
        mRequestParams.add("city",city);
        // Doubles go out in Java's default text form, e.g. lon 116.397 as "116.397".
        mRequestParams.add("lon",String.valueOf(lon));
        mRequestParams.add("lat",String.valueOf(lat));
        // pagNo is sent under the key "pageNo".
        mRequestParams.add("pageNo",String.valueOf(pagNo));
        mRequestParams.add("pageSize",String.valueOf(pageSize));

    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_RESCUE_DATA;
    }

    @Override
    public ResueRepairData parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
