/*
 * Pairs one insurer's name with its quoted total. A total of 0 or below marks a quote still in
 * progress, not a free one, so its sign must be checked before it is treated as a price.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;

/**
 * 一家保险公司的报价。
 */
public class CurrentInsuranceOffer implements Serializable {

	private static final long serialVersionUID = 9165126946610040429L;
	private String name;// 保险公司名
	private float totalPrice;// 报价总额，0 及以下表示还在报价

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	@Override
	public String toString() {
		return "CurrentInsuranceOffer [name=" + name + ", totalPrice=" + totalPrice + "]";
	}

}
