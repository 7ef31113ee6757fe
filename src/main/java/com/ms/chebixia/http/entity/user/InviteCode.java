/*
 * Holds the user's invitation code and its explanatory text as two plain strings, with getters,
 * setters and a toString.
 */
package com.ms.chebixia.http.entity.user;

import java.io.Serializable;

/**
 * 我的邀请码。
 */
public class InviteCode implements Serializable {

	private static final long serialVersionUID = 6233560778877804320L;
	private String code;
	private String content;// 邀请说明

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "InviteCode [code=" + code + ", content=" + content + "]";
	}

}
