/*
 * Wraps a list of cars and scans it in list order to find the default car, the first car with
 * status 3, and one overall status. A null list gives null or 0.
 */
package com.ms.chebixia.http.entity.car;

import java.io.Serializable;
import java.util.List;

/**
 * 我的车辆列表，以及从列表中取默认车辆、第一辆审核通过的车辆和整体审核状态的方法。
 */
public class MyCarsInfo implements Serializable {

	private static final long serialVersionUID = -1137373546684021055L;
	private List<CarInfo> carInfos;// 车辆列表

	public List<CarInfo> getCarInfos() {
		return carInfos;
	}

	public void setCarInfos(List<CarInfo> carInfos) {
		this.carInfos = carInfos;
	}

	/**
	 * 默认车辆(defaultcar 为 0)，没有时返回 null
	 */
	public CarInfo getDefaultCarInfo() {
		if (carInfos != null) {
			for (CarInfo carInfo : carInfos) {
				// First match wins, so with several cars at defaultcar 0 the earliest in the list
				// is returned.
				if (carInfo.getDefaultcar() == 0) {
					return carInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 第一辆审核通过(status 为 3)的车辆，没有时返回 null
	 */
	public CarInfo getFirstCheckPassedCarInfo() {
		if (carInfos != null) {
			for (CarInfo carInfo : carInfos) {
				if (carInfo.getStatus() == 3) {
					return carInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 所有车辆的行驶证审核状态：有审核通过的车为 3，否则有审核中的车为 2，否则为 0
	 */
	public int getStatusFormCarInfos() {
		int status = 0;
		if (carInfos != null) {
			for (CarInfo carInfo : carInfos) {
				if (carInfo.getStatus() == 3) {
					// The early return makes 3 outrank 2 in any order: statuses [2, 3] give 3, [2,
					// 1] give 2, and [1] gives 0.
					return 3;
				}
				if (carInfo.getStatus() == 2) {
					status = 2;
				}
			}
		}
		return status;
	}

	@Override
	public String toString() {
		return "MyCarsInfo [carInfos=" + carInfos + "]";
	}

}
