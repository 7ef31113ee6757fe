/*
 * Holds one road-rescue order as plain data: an order id, the merchant's name and a status code.
 * Each is read and written through its own getter and setter, and toString prints all three.
 */
package com.ms.chebixia.http.entity.car;

import java.io.Serializable;

/**
 * 一条道路救援订单。
 */
public class JiuyuanEntity implements Serializable {

	private static final long serialVersionUID = 5363999835845492462L;
	private long id;// 订单id，取消救援时使用
	private String name;// 商家名称
	private int status;// 0 等待商家接单，其他为已接单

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "JiuyuanEntity [id=" + id + ", name=" + name + ", status=" + status + "]";
	}

}
