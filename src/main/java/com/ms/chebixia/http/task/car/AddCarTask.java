/*
 * Request task that posts a new car's plate, brand, type and two photo addresses to the add-car
 * endpoint.
 */
package com.ms.chebixia.http.task.car;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;
import com.ms.chebixia.http.ServerUrl;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.car.CarInfo;

/**
 * 添加新车辆：车牌号、品牌名、车型和行驶证、身份证照片地址(没有上传时为 null，不发送)
 */
public class AddCarTask extends BaseHttpTask<CarInfo> {

	/**
	 * Shorter form for callers without an identity-card photo; it passes null for identityUrl.
	 */
	public AddCarTask(String carNo, String name, String carType, String driverUrl) {
		this(carNo, name, carType, driverUrl, null);
	}

	public AddCarTask(String carNo, String name, String carType, String driverUrl, String identityUrl) {
		mRequestParams = new RequestParams();
		// The same five keys are added every time; the photo addresses are whatever upload results
		// the caller holds.
		mRequestParams.add("carNo", carNo);
		mRequestParams.add("name", name);
		mRequestParams.add("carType", carType);
		mRequestParams.add("driverUrl", driverUrl);
		mRequestParams.add("identityUrl", identityUrl);
	}

	@Override
	public String getUrl() {
		return ServerUrl.URL_ADD_CAR;
	}

	@Override
	public CarInfo parserJson(String strJsonResp) throws JSONException {
		return null;
	}
}
