/*
 * Request task that flattens an InsuranceSubmitInfo into form fields for the submit-insurance
 * endpoint; its result type is Object.
 */
package com.ms.chebixia.http.task.insurance;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.insurance.InsuranceSubmitInfo;

/**
 * 提交询价信息
 */
public class SubmitInsuranceInfoTask extends BaseHttpTask<Object> {

	/**
	 * 字段名与 InsuranceSubmitInfo 的属性名相同；为 null 的文字字段不发送。
	 * 选中的险种(险种 key 到金额)以 JSON 文字放在 insuranceinfos 中。
	 */
	public SubmitInsuranceInfoTask(InsuranceSubmitInfo info) {
		// info must not be null, since every following line calls a getter on it.
		mRequestParams = new RequestParams();
		mRequestParams.add("driverUrl", info.getDriverUrl());
		mRequestParams.add("identityUrl", info.getIdentityUrl());
		mRequestParams.add("jiashiUrl", info.getJiashiUrl());
		mRequestParams.add("carNum", info.getCarNum());
		// Non-string values go through String.valueOf, so a garage id of 7 is sent as "7".
		mRequestParams.add("garageId", String.valueOf(info.getGarageId()));
		mRequestParams.add("yueding", String.valueOf(info.getYueding()));
		mRequestParams.add("reDriverId", info.getReDriverId());
		mRequestParams.add("yuedingjiaoshi", String.valueOf(info.getYuedingjiaoshi()));
		mRequestParams.add("yuedingdiqu", String.valueOf(info.getYuedingdiqu()));
		// fastjson turns the selected-insurance map into one string; a map holding a single key k
		// with value 100 is sent as the text {"k":100}.
		mRequestParams.add("insuranceinfos", JSON.toJSONString(info.getInsuranceinfos()));
	}

	@Override
	public String getUrl() {
		return ServerUrl.SUBMIT_INSURANCE_INFO;
	}

	@Override
	public Object parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
