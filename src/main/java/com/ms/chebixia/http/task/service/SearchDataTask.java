/*
 * Request task that sends a search string to URL_SEARCH_DATA together with city and position from
 * TApplication, typed to return SearchData.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.SearchData;

public class SearchDataTask extends BaseHttpTask<SearchData> {

    public SearchDataTask(String value){
        mRequestParams = new RequestParams();
        mRequestParams.add("value",value);
        // City and coordinates are read here at construction; later changes in TApplication do not
        // reach this task.
        mRequestParams.add("city",TApplication.getInstance().getCity());
        mRequestParams.add("lon",String.valueOf(TApplication.getInstance().getmLongitude()));
        mRequestParams.add("lat",String.valueOf(TApplication.getInstance().getmLatitude()));

    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_SEARCH_DATA;
    }

    @Override
    public SearchData parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
