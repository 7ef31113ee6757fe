/*
 * Request task that sends a plate number and a car id to the insurance-detail endpoint and is
 * typed to yield CurrentInsurance.
 */
package com.ms.chebixia.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.insurance.CurrentInsurance;

/**
 * 获取车辆询价后各保险公司的报价
 */
public class GetInsuranceOfferTask extends BaseHttpTask<CurrentInsurance> {

	/**
	 * 与提交询价时一样以车牌号和车辆(车库) id 指明车辆
	 */
	public GetInsuranceOfferTask(String carNum, long garageId) {
		mRequestParams = new RequestParams();
		mRequestParams.add("carNum", carNum);
		// Unlike GetInsuranceInfoTask, the id arrives as a long and is turned into text, so 15L is
		// sent as "15" under the key garageId.
		mRequestParams.add("garageId", String.valueOf(garageId));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_INSURANCE_DETAIL;
	}

	@Override
	public CurrentInsurance parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
