/*
 * Serializable holder of three independent platform token strings, each set and read on its own,
 * so any mix of them may be present; toString prints all three.
 */
package com.ms.chebixia.http.entity.user;

import java.io.Serializable;

/**
 * 已授权的第三方平台 token，null 表示未授权。
 */
public class ThirdPartyToken implements Serializable {

	private static final long serialVersionUID = 215930298541068665L;
	/**
	 * All three fields start null, so a fresh instance reports no platform authorized.
	 */
	private String sinaToken;
	private String qqToken;
	private String weixinToken;

	public String getSinaToken() {
		return sinaToken;
	}

	public void setSinaToken(String sinaToken) {
		this.sinaToken = sinaToken;
	}

	public String getQqToken() {
		return qqToken;
	}

	public void setQqToken(String qqToken) {
		this.qqToken = qqToken;
	}

	public String getWeixinToken() {
		return weixinToken;
	}

	public void setWeixinToken(String weixinToken) {
		this.weixinToken = weixinToken;
	}

	@Override
	public String toString() {
		return "ThirdPartyToken [sinaToken=" + sinaToken + ", qqToken=" + qqToken + ", weixinToken=" + weixinToken + "]";
	}

}
