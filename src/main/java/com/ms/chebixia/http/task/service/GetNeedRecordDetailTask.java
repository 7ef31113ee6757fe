/*
 * Request task that fetches one NeedRecordCarDetail from URL_GET_NEED_RECORD_DETAIL by its needsId
 * string.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.NeedRecordCarDetail;

public class GetNeedRecordDetailTask extends BaseHttpTask<NeedRecordCarDetail> {

    public GetNeedRecordDetailTask(String needsId){
        mRequestParams = new RequestParams();
        // String.valueOf on a String returns it as is, except that null becomes the text "null";
        // the same needsId key is used by GetSelectEnterPriseListTask and SelectEnterPriseTask.
        mRequestParams.add("needsId",String.valueOf(needsId));

    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_NEED_RECORD_DETAIL;
    }

    @Override
    public NeedRecordCarDetail parserJson(String strJsonResp) throws JSONException {
        return null;
    }

}
