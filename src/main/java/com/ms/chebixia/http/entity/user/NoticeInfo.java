/*
 * Serializable pair of a public int id and a name string; id has no accessors and is read and
 * written directly.
 */
package com.ms.chebixia.http.entity.user;

import java.io.Serializable;

/**
 * 一条公告文字。id 标明公告的用途(1 邀请码说明，4、5、6、7 为车辆提示)，调用方直接读取 id 字段。
 */
public class NoticeInfo implements Serializable {

	private static final long serialVersionUID = -8558459882817954833L;
	public int id;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "NoticeInfo [id=" + id + ", name=" + name + "]";
	}

}
