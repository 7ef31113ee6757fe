/*
 * Holds one coupon record as plain fields with getters and setters, and implements Serializable so
 * a coupon can be passed as a whole object; UserCoupons groups these records into unused and used
 * lists. No method checks or derives a value: every setter stores its argument unchanged, and
 * numeric fields stay 0 and text fields null until set.
 */
package com.ms.chebixia.http.entity.user;

import java.io.Serializable;

public class Coupons  implements Serializable{
	/**
	 * Fixed so serialized coupons stay readable across builds while the field layout stays
	 * compatible; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -1729080326065913242L;
	/**
	 * An int form of the product type, kept beside the String productType field; the two are set
	 * separately and nothing here keeps them in agreement.
	 */
	private int productTypeInt;
	private String desc1;
	private String desc2;
	private long productId;
	private long enterpriseId;
	/**
	 * The date fields (couponsUseDate, expireDate, createDate) are raw long values; no method
	 * converts or compares them.
	 */
	private long couponsUseDate;
	private String orderNo;
	private String picUrl;
	/**
	 * The pay requests in this document carry a field of the same name, userCouponsId, which is
	 * separate from couponsId below.
	 */
	private long userCouponsId;
	private long expireDate;
	private long couponsId;
	private int value;
	private int couponsType;
	private long createDate;
	private String couponsName;
	private String productType;
	private String describe;
	private String label;
	public int getProductTypeInt() {
		return productTypeInt;
	}
	public void setProductTypeInt(int productTypeInt) {
		this.productTypeInt = productTypeInt;
	}
	public String getDesc1() {
		return desc1;
	}
	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}
	public String getDesc2() {
		return desc2;
	}
	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}
	public long getProductId() {
		return productId;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public long getEnterpriseId() {
		return enterpriseId;
	}
	public void setEnterpriseId(long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
	public long getCouponsUseDate() {
		return couponsUseDate;
	}
	public void setCouponsUseDate(long couponsUseDate) {
		this.couponsUseDate = couponsUseDate;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public long getUserCouponsId() {
		return userCouponsId;
	}
	public void setUserCouponsId(long userCouponsId) {
		this.userCouponsId = userCouponsId;
	}
	public long getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}
	public long getCouponsId() {
		return couponsId;
	}
	public void setCouponsId(long couponsId) {
		this.couponsId = couponsId;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public int getCouponsType() {
		return couponsType;
	}
	public void setCouponsType(int couponsType) {
		this.couponsType = couponsType;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public String getCouponsName() {
		return couponsName;
	}
	public void setCouponsName(String couponsName) {
		this.couponsName = couponsName;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	@Override
	public String toString() {
		// Prints all eighteen fields, in an order different from their declaration, with unset
		// text fields shown as the word null.
		return "Coupons [picUrl=" + picUrl + ", userCouponsId=" + userCouponsId + ", expireDate=" + expireDate + ", couponsId=" + couponsId + ", value=" + value + ", couponsType=" + couponsType + ", createDate="
				+ createDate + ", couponsName=" + couponsName + ", productType=" + productType + ", describe=" + describe + ", productId=" + productId + ", label=" + label 
				+ ", productTypeInt=" + productTypeInt +  ", desc1=" + desc1 + ", desc2=" + desc2
				+ ", enterpriseId=" + enterpriseId +  ", orderNo=" + orderNo +  ", couponsUseDate=" + couponsUseDate
				
				+ "]";
	}

}
