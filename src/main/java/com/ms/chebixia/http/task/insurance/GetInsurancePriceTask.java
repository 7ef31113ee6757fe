/*
 * Request task that sends a car id, a company id and a package type to the insurance-price
 * endpoint and is typed to yield InsurancePayInfo.
 */
package com.ms.chebixia.http.task.insurance;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.insurance.InsurancePayInfo;

/**
 * 获取一家保险公司一种套餐对这辆车的各险种保费
 */
public class GetInsurancePriceTask extends BaseHttpTask<InsurancePayInfo> {

	/**
	 * type 为套餐类型(InsuranceSetType 的序号)
	 */
	public GetInsurancePriceTask(long grageId, long companyNameId, int type) {
		mRequestParams = new RequestParams();
		// All three numbers go out as decimal text; ids 3 and 8 with type 1 send grageId=3,
		// companyNameId=8 and type=1.
		mRequestParams.add("grageId", String.valueOf(grageId));
		mRequestParams.add("companyNameId", String.valueOf(companyNameId));
		mRequestParams.add("type", String.valueOf(type));
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_GET_INSURANCE_PRICE;
	}

	@Override
	public InsurancePayInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
