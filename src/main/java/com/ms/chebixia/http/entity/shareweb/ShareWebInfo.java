/*
 * Holds what is shared for a web page: a title, the page address and the text that goes with it.
 * All three are plain strings with no check, so any of them may be null if never set.
 */
package com.ms.chebixia.http.entity.shareweb;

import java.io.Serializable;

/**
 * 分享的网页。
 */
public class ShareWebInfo implements Serializable {

	private static final long serialVersionUID = -4099085307966344453L;
	private String title;
	private String url;
	private String content;// 分享的文字

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "ShareWebInfo [title=" + title + ", url=" + url + ", content=" + content + "]";
	}

}
