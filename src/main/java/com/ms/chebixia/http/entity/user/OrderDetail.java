/*
 * Serializable bean for one order's full detail: order number and code, status and review flags,
 * product, price and pictures, the review written for it, and the enterprise's name, address,
 * phone and coordinates. It only stores values through setters and getters, and toString joins all
 * twenty fields in declaration order for logging.
 */
package com.ms.chebixia.http.entity.user;

import java.io.Serializable;

/**
 * 订单详情。金额单位为分，日期为毫秒时间戳。
 */
public class OrderDetail implements Serializable {

	private static final long serialVersionUID = 7801617672453726251L;
	/**
	 * Numbers default to 0 and strings to null until set, so an unfilled detail reports status 0,
	 * the value OrderEntity's status comment gives to an unconsumed order.
	 */
	private long id;
	private String orderNo;
	private String code;// 验证码
	private int status;// 同 OrderEntity
	/**
	 * Stored as an int, so callers compare it with 1 rather than test a boolean; any other value,
	 * including the default 0, is not the reviewed value.
	 */
	private int iscommented;// 1 表示已评价
	private long createDate;
	/**
	 * A millisecond timestamp like createDate, so it compares with System.currentTimeMillis()
	 * without unit conversion.
	 */
	private long expireDate;
	private String productName;
	private String productContent;
	/**
	 * A float in the class's stated unit of fen; for example 1990 is read as 19.90 yuan.
	 */
	private float money;
	private String picUrl;
	private String picLabel;
	private String qrCodeUrl;// 二维码地址
	private String content;// 评价内容
	/**
	 * One string, so a caller splits it on commas: "a,b" gives two entries, and null means no
	 * picture string was set.
	 */
	private String pics;// 评价图片，以逗号分隔
	private String enterpriseName;
	private String address;
	private String tel;
	/**
	 * Plain doubles with no range check; an unset location reads as 0.0, 0.0.
	 */
	private double latitude;
	private double longitude;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIscommented() {
		return iscommented;
	}

	public void setIscommented(int iscommented) {
		this.iscommented = iscommented;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductContent() {
		return productContent;
	}

	public void setProductContent(String productContent) {
		this.productContent = productContent;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicLabel() {
		return picLabel;
	}

	public void setPicLabel(String picLabel) {
		this.picLabel = picLabel;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		// Built by concatenation, so a null string field appears as the text "null".
		return "OrderDetail [id=" + id + ", orderNo=" + orderNo + ", code=" + code + ", status=" + status + ", iscommented=" + iscommented + ", createDate=" + createDate + ", expireDate=" + expireDate + ", productName=" + productName + ", productContent=" + productContent + ", money=" + money + ", picUrl=" + picUrl + ", picLabel=" + picLabel + ", qrCodeUrl=" + qrCodeUrl + ", content=" + content + ", pics=" + pics + ", enterpriseName=" + enterpriseName + ", address=" + address + ", tel=" + tel + ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}

}
