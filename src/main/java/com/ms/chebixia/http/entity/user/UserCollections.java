/*
 * Holds a user's saved enterprises and products as two lists with a separate count for each. The
 * counts are stored independently of the lists, so enterpriseCount need not equal
 * enterprise.size(); toString prints both counts and then each list through its elements' own
 * toString.
 */
package com.ms.chebixia.http.entity.user;

import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.service.ServiceData;

import java.util.List;

public class UserCollections {
	/**
	 * Both lists are null until set, so callers iterating them must check for null first.
	 */
	private List<EnterpriseData> enterprise;
	private long enterpriseCount;
	private List<ServiceData> product;
	private long productCount;
	public List<EnterpriseData> getEnterprise() {
		return enterprise;
	}
	public void setEnterprise(List<EnterpriseData> enterprise) {
		this.enterprise = enterprise;
	}
	public List<ServiceData > getProduct() {
		return product;
	}
	public void setProduct(List<ServiceData> product) {
		this.product = product;
	}
	
	public long getProductCount() {
		return productCount;
	}
	public void setProductCount(long productCount) {
		this.productCount = productCount;
	}
	public long getEnterpriseCount() {
		return enterpriseCount;
	}
	public void setEnterpriseCount(long enterpriseCount) {
		this.enterpriseCount = enterpriseCount;
	}
	@Override
	public String toString() {
		return "UserCollections [productCount=" + productCount + ", enterpriseCount=" + enterpriseCount + ", enterprise=" + enterprise + ", product=" + product + "]";
	}
	
	
}
