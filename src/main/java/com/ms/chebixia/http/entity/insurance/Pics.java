/*
 * Serializable holder of the same three image URL fields that InsuranceSubmitInfo carries
 * (driverUrl, identityUrl and jiashiUrl), each a plain string property that is null until set.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;

public class Pics implements Serializable {

	private static final long serialVersionUID = 4269685277288465301L;
	private String driverUrl;
	private String identityUrl;
	private String jiashiUrl;

	public String getDriverUrl() {
		return driverUrl;
	}

	public void setDriverUrl(String driverUrl) {
		this.driverUrl = driverUrl;
	}

	public String getIdentityUrl() {
		return identityUrl;
	}

	public void setIdentityUrl(String identityUrl) {
		this.identityUrl = identityUrl;
	}

	public String getJiashiUrl() {
		return jiashiUrl;
	}

	public void setJiashiUrl(String jiashiUrl) {
		this.jiashiUrl = jiashiUrl;
	}

}
