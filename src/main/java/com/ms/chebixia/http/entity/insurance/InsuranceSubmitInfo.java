/*
 * Mutable bean holding one insurance submission: three image URLs, a car number, a garage id, an
 * id string, three int flags and a map of string entries. Each property is a plain getter and
 * setter pair with no checks, so unset fields keep Java's defaults of null or zero. toString
 * reports every field except reDriverId, yuedingjiaoshi and yuedingdiqu.
 */
package com.ms.chebixia.http.entity.insurance;

import java.util.Map;

public class InsuranceSubmitInfo {
	private String driverUrl;
	private String identityUrl;
	private String jiashiUrl;
	private String carNum;
	private long garageId;
	/**
	 * Int flag stored exactly as given; nothing here limits it to particular values.
	 */
	private int yueding;
	private String reDriverId;
	/**
	 * The setter keeps the caller's map reference rather than a copy, so later changes to that map
	 * show through getInsuranceinfos and toString.
	 */
	private Map<String, String> insuranceinfos;
	// 约定接驾 0 默认 ，1需要
	private int yuedingjiaoshi;
	// 约定地区 0 默认，1需要
	private int yuedingdiqu;

	public int getYuedingjiaoshi() {
		return yuedingjiaoshi;
	}

	public void setYuedingjiaoshi(int yuedingjiaoshi) {
		this.yuedingjiaoshi = yuedingjiaoshi;
	}

	public int getYuedingdiqu() {
		return yuedingdiqu;
	}

	public void setYuedingdiqu(int yuedingdiqu) {
		this.yuedingdiqu = yuedingdiqu;
	}

	public String getReDriverId() {
		return reDriverId;
	}

	public void setReDriverId(String reDriverId) {
		this.reDriverId = reDriverId;
	}

	public String getJiashiUrl() {
		return jiashiUrl;
	}

	public void setJiashiUrl(String jiashiUrl) {
		this.jiashiUrl = jiashiUrl;
	}

	public Map<String, String> getInsuranceinfos() {
		return insuranceinfos;
	}

	public void setInsuranceinfos(Map<String, String> insuranceinfos) {
		this.insuranceinfos = insuranceinfos;
	}

	public String getDriverUrl() {
		return driverUrl;
	}

	public void setDriverUrl(String driverUrl) {
		this.driverUrl = driverUrl;
	}

	public String getIdentityUrl() {
		return identityUrl;
	}

	public void setIdentityUrl(String identityUrl) {
		this.identityUrl = identityUrl;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public long getGarageId() {
		return garageId;
	}

	public void setGarageId(long garageId) {
		this.garageId = garageId;
	}

	public int getYueding() {
		return yueding;
	}

	public void setYueding(int yueding) {
		this.yueding = yueding;
	}

	@Override
	public String toString() {
		return "InsuranceSubmitInfo [driverUrl=" + driverUrl + ", identityUrl=" + identityUrl + ", carNum=" + carNum + ", garageId=" + garageId + ", insuranceinfos=" + insuranceinfos + ", yueding=" + yueding + ", jiashiUrl="
				+ jiashiUrl + "]";
	}

}
