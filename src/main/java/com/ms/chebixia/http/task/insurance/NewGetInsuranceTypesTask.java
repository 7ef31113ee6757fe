/*
 * Request task that sends a plate number and a driver id to the insurance-types endpoint and is
 * typed to yield NewGetInsuranceTypesResponse.
 */
package com.ms.chebixia.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.insurance.NewGetInsuranceTypesResponse;

/**
 * 获取车险的所有险种，以及这辆车上次询价选过的险种
 */
public class NewGetInsuranceTypesTask extends BaseHttpTask<NewGetInsuranceTypesResponse> {

	/**
	 * carNum 为车牌号；driverId 为 0 时(没有驾驶人)也照样发送
	 */
	public NewGetInsuranceTypesTask(String carNum, long driverId) {
		mRequestParams = new RequestParams();
		// carNum is the same key SubmitInsuranceInfoTask sends, so one plate string serves both
		// the type lookup and the submission.
		mRequestParams.add("carNum", carNum);
		mRequestParams.add("driverId", String.valueOf(driverId));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_INSURANCE_TYPES;
	}

	@Override
	public NewGetInsuranceTypesResponse parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
