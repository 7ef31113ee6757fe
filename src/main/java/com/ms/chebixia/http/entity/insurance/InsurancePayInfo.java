/*
 * Gathers what the car insurance payment page shows for one company: the company and its packages,
 * each line's quote, the amount figures and an HTML fragment. Amounts are floats in cents. Totals
 * are stored next to their parts and never recomputed here, so whoever calls the setters keeps
 * them consistent.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 车险支付页的数据。金额单位为分。
 */
public class InsurancePayInfo implements Serializable {

	private static final long serialVersionUID = -7975777394910548257L;
	private long companyId;
	private boolean special;// 是否特价报价
	private InSuranceType inSuranceType;// 保险公司信息
	private List<InsuranceQuote> prices;// 各险种报价
	/**
	 * Keyed by coverage-line name, the same kind of name as InsuranceQuote.name; Map.get yields
	 * null for a name with no entry.
	 */
	private Map<String, String> names;// 险种名到支付参数名的对应
	private float priceJQX;// 交强险
	private float priceCCS;// 车船税
	/**
	 * Expected to equal priceJQX plus priceCCS, for example 95000 + 30000 = 125000 cents, but the
	 * sum is stored, not derived.
	 */
	private float basePrice;// 交强险与车船税合计
	private float priceTotal;// 总额
	/**
	 * HTML markup, not plain text.
	 */
	private String htmlInfo;

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public InSuranceType getInSuranceType() {
		return inSuranceType;
	}

	public void setInSuranceType(InSuranceType inSuranceType) {
		this.inSuranceType = inSuranceType;
	}

	public List<InsuranceQuote> getPrices() {
		return prices;
	}

	public void setPrices(List<InsuranceQuote> prices) {
		this.prices = prices;
	}

	public Map<String, String> getNames() {
		return names;
	}

	public void setNames(Map<String, String> names) {
		this.names = names;
	}

	public float getPriceJQX() {
		return priceJQX;
	}

	public void setPriceJQX(float priceJQX) {
		this.priceJQX = priceJQX;
	}

	public float getPriceCCS() {
		return priceCCS;
	}

	public void setPriceCCS(float priceCCS) {
		this.priceCCS = priceCCS;
	}

	public float getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(float basePrice) {
		this.basePrice = basePrice;
	}

	public float getPriceTotal() {
		return priceTotal;
	}

	public void setPriceTotal(float priceTotal) {
		this.priceTotal = priceTotal;
	}

	public String getHtmlInfo() {
		return htmlInfo;
	}

	public void setHtmlInfo(String htmlInfo) {
		this.htmlInfo = htmlInfo;
	}

	@Override
	public String toString() {
		return "InsurancePayInfo [companyId=" + companyId + ", special=" + special + ", inSuranceType=" + inSuranceType + ", prices=" + prices + ", names=" + names + ", priceJQX=" + priceJQX + ", priceCCS=" + priceCCS + ", basePrice=" + basePrice + ", priceTotal=" + priceTotal + ", htmlInfo=" + htmlInfo + "]";
	}

}
