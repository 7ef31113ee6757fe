/*
 * Pairs a product category id with its list of subcategories. The list is stored as given and not
 * checked, and an entry with id -1 stands for all.
 */
package com.ms.chebixia.http.entity.product;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类及其子分类。
 */
public class ProductType implements Serializable {

	private static final long serialVersionUID = 4385803224438293067L;
	private int id;
	private List<ChildType> child;// 子分类

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<ChildType> getChild() {
		return child;
	}

	public void setChild(List<ChildType> child) {
		this.child = child;
	}

	@Override
	public String toString() {
		return "ProductType [id=" + id + ", child=" + child + "]";
	}

}
