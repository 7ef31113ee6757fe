/*
 * Request task that sends one grageId string to the current-insurance endpoint and is typed to
 * yield InsuranceInfo.
 */
package com.ms.chebixia.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.insurance.InsuranceInfo;

/**
 * 获取车辆目前所购买的车险信息；车辆还没有车险时结果为 null
 */
public class GetInsuranceInfoTask extends BaseHttpTask<InsuranceInfo> {

	/**
	 * grageId 为车辆(车库) id，原样发送
	 */
	public GetInsuranceInfoTask(String grageId) {
		mRequestParams = new RequestParams();
		// GetInsurancePriceTask and GetInsuranceTypeTask send this same grageId key, while
		// GetInsuranceOfferTask and SubmitInsuranceInfoTask send garageId.
		mRequestParams.add("grageId", grageId);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_CURRENT_INSURANCE;
	}

	@Override
	public InsuranceInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
