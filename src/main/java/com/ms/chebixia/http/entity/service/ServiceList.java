/*
 * Describes one home grid entry: a label, an icon address, a type code and a parameter string. How
 * parmas is read depends on type: for type 1 it is a web address, and for the other types it is
 * JSON text carrying its own type field.
 */
package com.ms.chebixia.http.entity.service;

import java.io.Serializable;

/**
 * 首页服务网格中的一项。
 */
public class ServiceList implements Serializable {

	private static final long serialVersionUID = 1705137606806721196L;
	private String name;
	private String icon;// 图标地址
	private int type;// 1 网页，2 商品列表，3 车险，4 道路救援
	private String parmas;// 参数：网页时为地址，否则为含 type 的 JSON

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getParmas() {
		return parmas;
	}

	public void setParmas(String parmas) {
		this.parmas = parmas;
	}

	@Override
	public String toString() {
		return "ServiceList [name=" + name + ", icon=" + icon + ", type=" + type + ", parmas=" + parmas + "]";
	}

}
