/*
 * Request task for one page of comments from URL_COMMENT_LIST, typed to return a list of
 * CommentList.
 */
package com.ms.chebixia.http.task.service;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.CommentList;

import java.util.List;

public class GetCommentListTask extends BaseHttpTask<List<CommentList>> {

    public GetCommentListTask(long id,int pageNo){
        mRequestParams = new RequestParams();
        mRequestParams.add("id",String.valueOf(id));
        // pageNo is passed through unchanged; no pageSize field is sent, unlike the service list
        // tasks.
        mRequestParams.add("pageNo",String.valueOf(pageNo));
    }


    @Override
    public String getUrl() {
        return ServerUrl.URL_COMMENT_LIST;
    }

    @Override
    public List<CommentList> parserJson(String strJsonResp) throws JSONException {
        return null;
    }
}
