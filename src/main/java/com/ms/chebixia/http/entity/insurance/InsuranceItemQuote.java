/*
 * One amount option within a coverage line's quote, holding only a display label with no number
 * beside it.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;

/**
 * 险种报价中的一个额度。
 */
public class InsuranceItemQuote implements Serializable {

	private static final long serialVersionUID = 173827691832917433L;
	private String name;// 额度名，如 "10万"

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "InsuranceItemQuote [name=" + name + "]";
	}

}
