/*
 * Serializable bean for the signed-in user: a token string, the user's own code, an avatar address
 * and a default car number, set and read through plain accessors; toString prints all four.
 */
package com.ms.chebixia.http.entity.user;

import java.io.Serializable;

/**
 * 登录用户。
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 8978059206536390290L;
	private String token;
	private String code;// 我的优惠码
	private String picUrl;// 头像地址
	/**
	 * An int rather than an object, so it can't be null; a fresh instance reads 0, the no-car
	 * value.
	 */
	private int defaultCar;// 0 表示还没有添加车辆

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getDefaultCar() {
		return defaultCar;
	}

	public void setDefaultCar(int defaultCar) {
		this.defaultCar = defaultCar;
	}

	@Override
	public String toString() {
		return "UserInfo [token=" + token + ", code=" + code + ", picUrl=" + picUrl + ", defaultCar=" + defaultCar + "]";
	}

}
