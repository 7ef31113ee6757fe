package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;

/**
 * 当前车险询价的结果状态。
 */
public class CurrentInsurance implements Serializable {

	private static final long serialVersionUID = -1723968069751073966L;
	private int resultCode;// 1 表示报价成功
	private String resultMsg;// 报价未成功时的提示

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

	@Override
	public String toString() {
		return "CurrentInsurance [resultCode=" + resultCode + ", resultMsg=" + resultMsg + "]";
	}

}
