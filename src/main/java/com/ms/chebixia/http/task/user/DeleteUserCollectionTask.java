/*
 * Removes collection entries of the kind given by type, either several ids at once or a single
 * one. Both constructors send the same two parameters, ids and type, to
 * ServerUrl.URL_DELETE_USER_COLLECTION, so the server always receives ids as one comma-joined
 * string.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;

public class DeleteUserCollectionTask extends BaseHttpTask<Object>{
	
	/** 删除类型  enterprise企业*/
	public static String DELETE_TYPE_ENTERPRISE = "enterprise";
	/** 删除类型  product产品*/
	public static String DELETE_TYPE_PRODUCT = "product";
	/**
	 * 
	 * @param ids 要删除的ID列表
	 * @param type 删除类型enterprise：企业 product:产品
	 */
	public DeleteUserCollectionTask(String[] ids,String type) {
		mRequestParams = new RequestParams();
		// ids must hold at least one element. With an empty array the builder stays empty and
		// deleteCharAt(-1) throws StringIndexOutOfBoundsException.
		StringBuilder builder = new StringBuilder();
		for (String id : ids) {
			builder.append(id+",");
		}
		// Drops the trailing comma: {"3","7"} builds "3,7," and leaves "3,7".
		builder.deleteCharAt(builder.length()-1);
		mRequestParams.add("ids", builder.toString());
		mRequestParams.add("type", type);
	}
	
	
	/**
	 * 
	 * @param id 要删除的ID
	 * @param type 删除类型enterprise：企业 product:产品
	 */
	public DeleteUserCollectionTask(long id,String type) {
		mRequestParams = new RequestParams();
		mRequestParams.add("ids", String.valueOf(id));
		mRequestParams.add("type", type);
	}
	
	
	@Override
	public String getUrl() {
		return ServerUrl.URL_DELETE_USER_COLLECTION;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
