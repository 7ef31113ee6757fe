/*
 * Holds an id and a name for a product subcategory, and is also reused for sort options. The id -1
 * stands for all, not for a real subcategory.
 */
package com.ms.chebixia.http.entity.product;

import java.io.Serializable;

/**
 * 商品的子分类，也用作排序方式的选项。
 */
public class ChildType implements Serializable {

	private static final long serialVersionUID = -6963238536732546513L;
	private int id;// -1 表示全部
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "ChildType [id=" + id + ", name=" + name + "]";
	}

}
