/*
 * Asks ServerUrl.URL_GET_USER_AVAILABLE_COUPON which coupons apply to one product, typed as a list
 * of Coupons. All four inputs, including the currently chosen coupon id, go out as decimal
 * strings.
 */
package com.ms.chebixia.http.task.user;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.user.Coupons;

import java.util.List;

public class GetAvailableCouponTask extends BaseHttpTask<List<Coupons>>{
	
	/**
	 * 
	 * @param productId 产品ID
	 * @param type 产品类型
	 * @param nature 产品属性
	 * @param couponsId 选中的优惠券的ID
	 */
	public GetAvailableCouponTask(long productId,int type,int nature,long couponsId) {
		mRequestParams = new RequestParams();
		mRequestParams.add("productId", String.valueOf(productId));
		mRequestParams.add("type", String.valueOf(type));
		mRequestParams.add("nature", String.valueOf(nature));
		// couponsId is sent exactly as given. No case omits it, so a value such as 0 is
		// transmitted as "0".
		mRequestParams.add("couponsId", String.valueOf(couponsId));
	}
	
	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_USER_AVAILABLE_COUPON;
	}

	@Override
	public List<Coupons> parserJson(String strJsonResp) throws JSONException {
		return null;
	}

}
