/*
 * Serializable bean for one car in the user's list. Besides identity and display fields, it
 * carries a default marker, a licence review status and an insurance progress step, all as raw
 * integers that callers interpret.
 */
package com.ms.chebixia.http.entity.car;

import java.io.Serializable;

/**
 * 我的车辆中的一辆车。
 */
public class CarInfo implements Serializable {

	private static final long serialVersionUID = -5950133010168627590L;
	private long id;
	private long carId;// 车辆(车库)id，投保时作为 garageId
	private String carNo;// 车牌号
	private String name;// 品牌名
	private String carType;// 车型
	private String brandIcon;// 品牌图标地址
	/**
	 * The sense is inverted: 0 marks the default, so a freshly constructed object reads as the
	 * default car.
	 */
	private int defaultcar;// 0 表示默认车辆
	private int status;// 行驶证审核状态：0 未上传，1 审核失败，2 审核中，3 审核通过
	/**
	 * By these bounds, values 1 through 5 mean an insurance application is in progress.
	 */
	private int step;// 投保进度，0 及以下表示没有进行中的投保，6 表示已完成

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCarId() {
		return carId;
	}

	public void setCarId(long carId) {
		this.carId = carId;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getBrandIcon() {
		return brandIcon;
	}

	public void setBrandIcon(String brandIcon) {
		this.brandIcon = brandIcon;
	}

	public int getDefaultcar() {
		return defaultcar;
	}

	public void setDefaultcar(int defaultcar) {
		this.defaultcar = defaultcar;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	@Override
	public String toString() {
		return "CarInfo [id=" + id + ", carId=" + carId + ", carNo=" + carNo + ", name=" + name + ", carType=" + carType + ", brandIcon=" + brandIcon + ", defaultcar=" + defaultcar + ", status=" + status + ", step=" + step + "]";
	}

}
