/*
 * Bundles the previous quote request: the coverage lines chosen then and the agreement flags. Both
 * are plain references set through setters, so either may be null if never set.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

/**
 * 上次询价时选择的险种和约定项。
 */
public class Inquiry implements Serializable {

	private static final long serialVersionUID = 7906144136694625817L;
	private List<CurrentInsuranceType> inquiryTypes;
	/**
	 * The driver and region agreement flags, kept in their own object.
	 */
	private InquiryData inquiryData;

	public List<CurrentInsuranceType> getInquiryTypes() {
		return inquiryTypes;
	}

	public void setInquiryTypes(List<CurrentInsuranceType> inquiryTypes) {
		this.inquiryTypes = inquiryTypes;
	}

	public InquiryData getInquiryData() {
		return inquiryData;
	}

	public void setInquiryData(InquiryData inquiryData) {
		this.inquiryData = inquiryData;
	}

	@Override
	public String toString() {
		return "Inquiry [inquiryTypes=" + inquiryTypes + ", inquiryData=" + inquiryData + "]";
	}

}
