/*
 * Describes one merchant: identity and contact details, map coordinates, operating status, images,
 * rating, hours, qualification and profile texts, its services, and the user's favorite state. In
 * favorite-list entries, typeId holds the merchant id. Images appear twice, as a comma-joined
 * string and as a list, and hours appear as both runtime and businessTime; each pair is stored
 * independently and never kept in step.
 */
package com.ms.chebixia.http.entity.service;

import java.io.Serializable;
import java.util.List;

/**
 * 商家详情。
 */
public class EnterpriseData implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks deserializing earlier saved instances.
	 */
	private static final long serialVersionUID = 3528652799787149478L;
	private long id;
	private long typeId;// 收藏列表中为商家id
	private String name;
	private String address;
	private String tel;
	/**
	 * Coordinates are 0.0 when unset, which is itself a real position, so an unset location cannot
	 * be told apart from (0, 0).
	 */
	private double latitude;
	private double longitude;
	private int status;// 1 为正常营业
	/**
	 * Comma-joined addresses, so splitting on commas gives each image; pics holds images as a
	 * separate list, and nothing keeps the two in step.
	 */
	private String picUrl;// 图片地址，多张时以逗号分隔
	private List<String> pics;// 商家图片
	/**
	 * A float score such as 4.5; its scale comes from the data and is not checked here.
	 */
	private float starrate;// 评分
	private String runtime;// 营业时间
	private String businessTime;// 营业时间
	private String intelligence;// 资质
	private String carBrand;// 主修品牌
	private String jyfw;// 经营范围
	private String zlxykhjg;// 质量信誉考核结果
	private String businessProfile;// 商家简介
	/**
	 * Split on the two-character sequence \r\n to get each item; splitting on \n alone would leave
	 * a trailing \r on every item but the last.
	 */
	private String bestservices;// 特色服务，以 \r\n 分隔
	private String insuranceDiscount;// 保险优惠
	/**
	 * Each service is a ServiceData, and the list is kept as the same object that was passed in.
	 */
	private List<ServiceData> products;// 商家的服务
	/**
	 * iscollected and collectId are separate fields, and nothing here clears collectId when
	 * iscollected becomes false.
	 */
	private boolean iscollected;// 是否已收藏
	private long collectId;// 收藏id

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public float getStarrate() {
		return starrate;
	}

	public void setStarrate(float starrate) {
		this.starrate = starrate;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	public String getBusinessTime() {
		return businessTime;
	}

	public void setBusinessTime(String businessTime) {
		this.businessTime = businessTime;
	}

	public String getIntelligence() {
		return intelligence;
	}

	public void setIntelligence(String intelligence) {
		this.intelligence = intelligence;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getJyfw() {
		return jyfw;
	}

	public void setJyfw(String jyfw) {
		this.jyfw = jyfw;
	}

	public String getZlxykhjg() {
		return zlxykhjg;
	}

	public void setZlxykhjg(String zlxykhjg) {
		this.zlxykhjg = zlxykhjg;
	}

	public String getBusinessProfile() {
		return businessProfile;
	}

	public void setBusinessProfile(String businessProfile) {
		this.businessProfile = businessProfile;
	}

	public String getBestservices() {
		return bestservices;
	}

	public void setBestservices(String bestservices) {
		this.bestservices = bestservices;
	}

	public String getInsuranceDiscount() {
		return insuranceDiscount;
	}

	public void setInsuranceDiscount(String insuranceDiscount) {
		this.insuranceDiscount = insuranceDiscount;
	}

	public List<ServiceData> getProducts() {
		return products;
	}

	public void setProducts(List<ServiceData> products) {
		this.products = products;
	}

	public boolean isIscollected() {
		return iscollected;
	}

	public void setIscollected(boolean iscollected) {
		this.iscollected = iscollected;
	}

	public long getCollectId() {
		return collectId;
	}

	public void setCollectId(long collectId) {
		this.collectId = collectId;
	}

	@Override
	public String toString() {
		// Prints every field, including the nested products list through each element's own
		// toString, so the output can be long.
		return "EnterpriseData [id=" + id + ", typeId=" + typeId + ", name=" + name + ", address=" + address + ", tel=" + tel + ", latitude=" + latitude + ", longitude=" + longitude + ", status=" + status + ", picUrl=" + picUrl + ", pics=" + pics + ", starrate=" + starrate + ", runtime=" + runtime + ", businessTime=" + businessTime + ", intelligence=" + intelligence + ", carBrand=" + carBrand + ", jyfw=" + jyfw + ", zlxykhjg=" + zlxykhjg + ", businessProfile=" + businessProfile + ", bestservices=" + bestservices + ", insuranceDiscount=" + insuranceDiscount + ", products=" + products + ", iscollected=" + iscollected + ", collectId=" + collectId + "]";
	}

}
