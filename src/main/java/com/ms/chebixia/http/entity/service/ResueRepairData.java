/*
 * Serializable pair of ServiceData lists, weixiu and jiuyuan, exposed through plain accessors. No
 * serialVersionUID is declared, so the runtime derives one from the class shape.
 */
package com.ms.chebixia.http.entity.service;

import java.io.Serializable;
import java.util.List;

public class ResueRepairData implements Serializable {

	private List<ServiceData> weixiu;
	private List<ServiceData> jiuyuan;

	public List<ServiceData> getJiuyuan() {
		return jiuyuan;
	}

	public void setJiuyuan(List<ServiceData> jiuyuan) {
		this.jiuyuan = jiuyuan;
	}

	public List<ServiceData> getWeixiu() {
		return weixiu;
	}

	public void setWeixiu(List<ServiceData> weixiu) {
		this.weixiu = weixiu;
	}
	

}
