/*
 * Holds two agreement flags from the last quote request, each an int where 1 means agreed. Both
 * fields are 0 when never set.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;

/**
 * 上次询价时的约定项，1 表示约定。
 */
public class InquiryData implements Serializable {

	private static final long serialVersionUID = -8527850682862615779L;
	/**
	 * Stored as an int rather than a boolean, so it can carry values other than 0 and 1.
	 */
	private int yuedingjiaoshi;// 约定驾驶员
	private int yuedingdiqu;// 约定地区

	public int getYuedingjiaoshi() {
		return yuedingjiaoshi;
	}

	public void setYuedingjiaoshi(int yuedingjiaoshi) {
		this.yuedingjiaoshi = yuedingjiaoshi;
	}

	public int getYuedingdiqu() {
		return yuedingdiqu;
	}

	public void setYuedingdiqu(int yuedingdiqu) {
		this.yuedingdiqu = yuedingdiqu;
	}

	@Override
	public String toString() {
		return "InquiryData [yuedingjiaoshi=" + yuedingjiaoshi + ", yuedingdiqu=" + yuedingdiqu + "]";
	}

}
