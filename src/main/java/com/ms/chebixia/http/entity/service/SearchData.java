/*
 * Serializable search result pairing a ServiceData list, plist, with an EnterpriseData list,
 * elist. toString embeds each list's own string form, which for standard lists prints every
 * element in turn.
 */
package com.ms.chebixia.http.entity.service;

import java.io.Serializable;
import java.util.List;

public class SearchData implements Serializable {

	private List<ServiceData> plist;
	private List<EnterpriseData> elist;

	@Override
	public String toString() {
		return "SearchData [plist=" + plist + ", elist=" + elist + "]";
	}

	public List<ServiceData> getPlist() {
		return plist;
	}

	public void setPlist(List<ServiceData> plist) {
		this.plist = plist;
	}

	public List<EnterpriseData> getElist() {
		return elist;
	}

	public void setElist(List<EnterpriseData> elist) {
		this.elist = elist;
	}

}
