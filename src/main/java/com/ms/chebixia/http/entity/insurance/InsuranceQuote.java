/*
 * Holds the quote for one coverage line: its name, the chosen limit, the quoted price in float
 * cents, and the list of amount options. The limit is text, like the option labels, and not a
 * number.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

/**
 * 一个险种的报价。
 */
public class InsuranceQuote implements Serializable {

	private static final long serialVersionUID = -5245363135353017345L;
	private String name;// 险种名
	private String limit;// 额度
	/**
	 * Float cents: 123456 stands for 1234.56.
	 */
	private float targetPrice;// 报价，单位分
	private List<InsuranceItemQuote> prices;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public float getTargetPrice() {
		return targetPrice;
	}

	public void setTargetPrice(float targetPrice) {
		this.targetPrice = targetPrice;
	}

	public List<InsuranceItemQuote> getPrices() {
		return prices;
	}

	public void setPrices(List<InsuranceItemQuote> prices) {
		this.prices = prices;
	}

	@Override
	public String toString() {
		return "InsuranceQuote [name=" + name + ", limit=" + limit + ", targetPrice=" + targetPrice + ", prices=" + prices + "]";
	}

}
