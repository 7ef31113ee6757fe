/*
 * Identifies a merchant that responded to a posted request by a numeric id and a display name,
 * with getters, setters and a toString that prints both.
 */
package com.ms.chebixia.http.entity.service;

import java.io.Serializable;

/**
 * 响应需求的商家。
 */
public class SelectEnterPrise implements Serializable {

	private static final long serialVersionUID = 2256685546133158393L;
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "SelectEnterPrise [id=" + id + ", name=" + name + "]";
	}

}
