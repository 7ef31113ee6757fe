/*
 * Serializable bean for one row of a brand, car-type or configuration list. Each field has a plain
 * getter and setter, and toString prints all five.
 */
package com.ms.chebixia.http.entity.car;

import java.io.Serializable;

/**
 * 车辆品牌、车型或配置列表中的一项。
 */
public class BrandInfo implements Serializable {

	/**
	 * A fixed serial id keeps saved or passed instances readable for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5815926595705214812L;
	private String name;// 品牌名
	private String brandIcon;// 品牌图标地址
	private String firstLetter;// 品牌首字母，用于分组
	private String carType;// 车型
	private String configure;// 配置

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrandIcon() {
		return brandIcon;
	}

	public void setBrandIcon(String brandIcon) {
		this.brandIcon = brandIcon;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getConfigure() {
		return configure;
	}

	public void setConfigure(String configure) {
		this.configure = configure;
	}

	@Override
	public String toString() {
		return "BrandInfo [name=" + name + ", brandIcon=" + brandIcon + ", firstLetter=" + firstLetter + ", carType=" + carType + ", configure=" + configure + "]";
	}

}
