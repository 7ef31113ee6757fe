/*
 * Groups one insurer's packages with its name and service phone number. The package list is
 * positional: by its field note, index 0 is basic, 1 discounted and 2 comprehensive, so reordering
 * or dropping entries changes which package each index means.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

/**
 * 一家保险公司的套餐报价。
 */
public class InSuranceType implements Serializable {

	private static final long serialVersionUID = -8322594408780934930L;
	private List<CompanyMessage> insurance;// 套餐列表，依次为基础、优惠、全面
	private String insurancename;// 保险公司名
	private String mobilenum;// 客服电话

	public List<CompanyMessage> getInsurance() {
		return insurance;
	}

	public void setInsurance(List<CompanyMessage> insurance) {
		this.insurance = insurance;
	}

	public String getInsurancename() {
		return insurancename;
	}

	public void setInsurancename(String insurancename) {
		this.insurancename = insurancename;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	@Override
	public String toString() {
		return "InSuranceType [insurance=" + insurance + ", insurancename=" + insurancename + ", mobilenum=" + mobilenum + "]";
	}

}
