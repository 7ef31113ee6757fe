/*
 * Request task that sends a car id and a company id to the insurance-type endpoint and is typed to
 * yield InSuranceType.
 */
package com.ms.chebixia.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.insurance.InSuranceType;

/**
 * 获取一家保险公司为车辆给出的保险方案
 */
public class GetInsuranceTypeTask extends BaseHttpTask<InSuranceType> {

	public GetInsuranceTypeTask(long grageId, long companyNameId) {
		mRequestParams = new RequestParams();
		// These are the same two keys GetInsurancePriceTask sends, minus type, so a price request
		// can reuse the ids used here.
		mRequestParams.add("grageId", String.valueOf(grageId));
		mRequestParams.add("companyNameId", String.valueOf(companyNameId));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_INSURANCE_TYPE;
	}

	@Override
	public InSuranceType parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
