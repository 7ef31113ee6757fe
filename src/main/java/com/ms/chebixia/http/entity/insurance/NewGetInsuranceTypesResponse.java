/*
 * Serializable response pairing a list of CurrentInsuranceType entries with one Inquiry; both are
 * plain properties that stay null until set.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

public class NewGetInsuranceTypesResponse implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 2199640941489182297L;
	private List<CurrentInsuranceType> types;
	private Inquiry inquiry;

	public List<CurrentInsuranceType> getTypes() {
		return types;
	}

	public void setTypes(List<CurrentInsuranceType> types) {
		this.types = types;
	}

	public Inquiry getInquiry() {
		return inquiry;
	}

	public void setInquiry(Inquiry inquiry) {
		this.inquiry = inquiry;
	}

}
