/*
 * Request task for a sorted page of the service list at URL_GET_SERVICE_LIST_BY_SORT, typed to
 * return a list of ServiceData. The city comes from TApplication, page size is fixed at 20, and
 * the sort direction is derived from the key.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.app.TApplication;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.ServiceData;

import java.util.List;

public class GetServiceListBySortTask extends BaseHttpTask<List<ServiceData>> {

    /**
     * Values for sorttype; SORT_TYPE_UP is used for the money key.
     */
    private static final int SORT_TYPE_UP = 1;
    private static final int SORT_TYPE_DOWN = -1;
    /**
     * Sort keys callers pass in; only SORT_KEY_MONEY changes the direction.
     */
    public static final String SORT_KEY_STARRATE = "starrate";
    public static final String SORT_KEY_MONEY = "money";

    public GetServiceListBySortTask(int type, int pageNo,String key,int childType) {
        mRequestParams = new RequestParams();
        // No lon or lat is sent, unlike GetServiceDataTask.
        mRequestParams.add("city", TApplication.getInstance().getCity());
        mRequestParams.add("nature", String.valueOf(GetServiceDataTask.SERVICE_LIST));
        mRequestParams.add("type", String.valueOf(type));
        mRequestParams.add("pageNo", String.valueOf(pageNo));
        mRequestParams.add("pageSize", String.valueOf(20));
        // A null key is sent as the text "null" and, since "money".equals(null) is false, gets
        // sorttype -1.
        mRequestParams.add("key", String.valueOf(key));
        // price sorts ascending, every other key descending
        if (SORT_KEY_MONEY.equals(key)) {
            mRequestParams.add("sorttype", String.valueOf(SORT_TYPE_UP));
        } else {
            mRequestParams.add("sorttype", String.valueOf(SORT_TYPE_DOWN));
        }
        if (childType > 0) {
            mRequestParams.add("childType", String.valueOf(childType));

        }
    }

    @Override
    public String getUrl() {
        return ServerUrl.URL_GET_SERVICE_LIST_BY_SORT;
    }

    @Override
    public List<ServiceData> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
