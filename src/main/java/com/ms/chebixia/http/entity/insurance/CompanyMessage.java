/*
 * Carries the text and figures for an insurance company or one of its packages: a name, a type
 * code, the covered items, a price, description entries, a logo address and an introduction. Each
 * field has a plain getter and setter, and no value is checked.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

/**
 * 保险公司的介绍，或其一个保险套餐。
 */
public class CompanyMessage implements Serializable {

	private static final long serialVersionUID = 7246442565138310854L;
	private String name;// 套餐名
	private int type;// 套餐类型：1 基础，2 优惠，3 全面
	private String contains;// 包含的险种
	/**
	 * Stored as an int count of cents, so 12345 stands for 123.45 and needs dividing by 100 for
	 * display.
	 */
	private int price;// 价格，单位分
	/**
	 * Each entry is HTML markup, so shown as plain text it would display its tags.
	 */
	private List<String> info;// 套餐说明，每条为 HTML
	private String titleUrl;// 公司标志图片地址
	private String message;// 公司介绍

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContains() {
		return contains;
	}

	public void setContains(String contains) {
		this.contains = contains;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public List<String> getInfo() {
		return info;
	}

	public void setInfo(List<String> info) {
		this.info = info;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "CompanyMessage [name=" + name + ", type=" + type + ", contains=" + contains + ", price=" + price + ", info=" + info + ", titleUrl=" + titleUrl + ", message=" + message + "]";
	}

}
