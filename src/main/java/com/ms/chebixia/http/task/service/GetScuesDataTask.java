/*
 * Request task for the URL_RESCUE_DATA list, built on BaseHttpTask; the constructor fills
 * mRequestParams with location and paging fields, and parserJson maps the reply onto
 * ResueRepairData and keeps its getJiuyuan list.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.ResueRepairData;
import com.ms.chebixia.http.entity.service.ServiceData;

import java.util.List;

public class GetScuesDataTask extends BaseHttpTask<List<ServiceData>> {

    /**
     * Same fields and URL as GetRescuesDataTask, but the result is a list of ServiceData: the
     * rescue list (jiuyuan) of the ResueRepairData the server replies.
     */
    public GetScuesDataTask(String city, double lon, double lat, int pagNo, int pageSize){
        mRequestParams = new RequestParams();
        // city is added as given, not converted.
        mRequestParams.add("city",city);
        mRequestParams.add("lon",String.valueOf(lon));
        mRequestParams.add("lat",String.valueOf(lat));
        mRequestParams.add("pageNo",String.valueOf(pagNo));
        mRequestParams.add("pageSize",String.valueOf(pageSize));

    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_RESCUE_DATA;
    }

    @Override
    public List<ServiceData> parserJson(String strJsonResp) throws JSONException {
        // Text that fastjson can't parse makes it throw JSONException, which this method does not
        // catch; every other part of ResueRepairData is dropped.
        return JSON.parseObject(strJsonResp, ResueRepairData.class).getJiuyuan();
    }
}
