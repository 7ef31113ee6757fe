/*
 * Holds the outcome of the current insurance quote request: a result code, a prompt for when
 * quoting did not succeed, and each company's offer. Only 1 is named as success, and resultMsg
 * carries the text for every other code.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

/**
 * 当前车险询价的结果状态。
 */
public class CurrentInsurance implements Serializable {

	private static final long serialVersionUID = -1723968069751073966L;
	private int resultCode;// 1 表示报价成功
	private String resultMsg;// 报价未成功时的提示
	private List<CurrentInsuranceOffer> offers;// 各保险公司的报价

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public List<CurrentInsuranceOffer> getOffers() {
		return offers;
	}

	public void setOffers(List<CurrentInsuranceOffer> offers) {
		this.offers = offers;
	}

	@Override
	public String toString() {
		return "CurrentInsurance [resultCode=" + resultCode + ", resultMsg=" + resultMsg + ", offers=" + offers + "]";
	}

}
