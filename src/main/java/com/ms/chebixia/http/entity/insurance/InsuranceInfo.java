/*
 * Holds the details of a bought car insurance policy: the company and its service phone, the
 * policyholder and the insured person, the plate number, three amounts, a note on the commercial
 * cover and two dates. Amounts are floats in cents and dates are millisecond timestamps, so an
 * amount of 95000 stands for 950.00 and a date can go straight to a millisecond-based date API.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;

/**
 * 已购买的车险详情。金额单位为分，日期为毫秒时间戳。
 */
public class InsuranceInfo implements Serializable {

	/**
	 * Fixed serialization id; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6938634284410059840L;
	private long companyId;
	private String companyName;
	private String mobilenum;// 客服电话
	private String insureName;// 投保人(车主)
	private String insuredName;// 被保人
	private String insureCarNo;// 车牌号
	/**
	 * The three amounts are stored separately and no total is kept, so a sum must be added from
	 * crossPrice, travelTaxPrice and price.
	 */
	private float crossPrice;// 交强险金额
	private float travelTaxPrice;// 车船税金额
	private float price;// 商业险金额
	private String commercial;// 商业险说明
	/**
	 * Milliseconds since the epoch; 0 when never set.
	 */
	private long crossTime;// 交强险日期
	private long commercialTime;// 商业险日期

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String getInsureName() {
		return insureName;
	}

	public void setInsureName(String insureName) {
		this.insureName = insureName;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public String getInsureCarNo() {
		return insureCarNo;
	}

	public void setInsureCarNo(String insureCarNo) {
		this.insureCarNo = insureCarNo;
	}

	public float getCrossPrice() {
		return crossPrice;
	}

	public void setCrossPrice(float crossPrice) {
		this.crossPrice = crossPrice;
	}

	public float getTravelTaxPrice() {
		return travelTaxPrice;
	}

	public void setTravelTaxPrice(float travelTaxPrice) {
		this.travelTaxPrice = travelTaxPrice;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getCommercial() {
		return commercial;
	}

	public void setCommercial(String commercial) {
		this.commercial = commercial;
	}

	public long getCrossTime() {
		return crossTime;
	}

	public void setCrossTime(long crossTime) {
		this.crossTime = crossTime;
	}

	public long getCommercialTime() {
		return commercialTime;
	}

	public void setCommercialTime(long commercialTime) {
		this.commercialTime = commercialTime;
	}

	@Override
	public String toString() {
		// Lists every field, with amounts printed as float cents and dates as raw millisecond
		// numbers rather than formatted dates.
		return "InsuranceInfo [companyId=" + companyId + ", companyName=" + companyName + ", mobilenum=" + mobilenum + ", insureName=" + insureName + ", insuredName=" + insuredName + ", insureCarNo=" + insureCarNo + ", crossPrice=" + crossPrice + ", travelTaxPrice=" + travelTaxPrice + ", price=" + price + ", commercial=" + commercial + ", crossTime=" + crossTime + ", commercialTime=" + commercialTime + "]";
	}

}
