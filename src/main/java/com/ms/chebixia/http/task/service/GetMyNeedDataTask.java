/*
 * Request task for URL_GET_MY_NEEDS_RECORD, typed to return a list of NeedRecordCarDetail, the
 * same element type GetNeedRecordDetailTask returns singly.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.NeedRecordCarDetail;

import java.util.List;

public class GetMyNeedDataTask extends BaseHttpTask<List<NeedRecordCarDetail>> {


    public GetMyNeedDataTask(){
        // No parameters or paging fields are added; the RequestParams is left empty.
        mRequestParams = new RequestParams();
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_MY_NEEDS_RECORD;
    }

    @Override
    public List<NeedRecordCarDetail> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
