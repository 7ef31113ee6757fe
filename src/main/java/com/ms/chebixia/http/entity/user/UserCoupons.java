/*
 * Splits a user's coupons into unused and used lists of Coupons, each null until set; toString
 * prints both lists through each Coupons.toString.
 */
package com.ms.chebixia.http.entity.user;

import java.io.Serializable;
import java.util.List;

public class UserCoupons implements Serializable {
	private List<Coupons> unused;//未使用优惠券
	private List<Coupons> used;

	@Override
	public String toString() {
		return "UserCoupons [unused=" + unused + ", used=" + used + "]";
	}

	public List<Coupons> getUnused() {
		return unused;
	}

	public void setUnused(List<Coupons> unused) {
		this.unused = unused;
	}

	public List<Coupons> getUsed() {
		return used;
	}

	public void setUsed(List<Coupons> used) {
		this.used = used;
	}
}
