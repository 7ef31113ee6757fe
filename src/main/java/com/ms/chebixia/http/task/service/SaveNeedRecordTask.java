/*
 * Request task that sends a need record to URL_SAVE_NEED_RECORD: text, audio and picture strings,
 * a garage id, and the current position from TApplication.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class SaveNeedRecordTask extends BaseHttpTask<Object> {

    public SaveNeedRecordTask(String context, String audio, String pic, long garageid){
        mRequestParams = new RequestParams();
        // The three strings are added as given, without String.valueOf.
        mRequestParams.add("context",context);
        mRequestParams.add("audio",audio);
        mRequestParams.add("pic",pic);
        mRequestParams.add("garageid",String.valueOf(garageid));
        // Position is read once here, so a task built before a location update sends the older
        // coordinates.
        mRequestParams.add("lon",String.valueOf(TApplication.getInstance().getmLongitude()));
        mRequestParams.add("lat",String.valueOf(TApplication.getInstance().getmLatitude()));
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_SAVE_NEED_RECORD;
    }

    @Override
    public Object parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
