/*
 * Serializable bean for one user message: a type code, a link, a read flag kept as an int, the
 * text and a send time. Values go in through setters and come back through getters, and toString
 * prints every field for logging.
 */
package com.ms.chebixia.http.entity.user;

import java.io.Serializable;

/**
 * 一条消息。
 */
public class MessageInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable for as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 8574896608399895265L;
	private int type;// 2 网页消息，3 订单状态变更
	private String url;
	private int isRead;// 1 表示已读
	private String content;// 消息内容
	private long createTime;// 发送时间，毫秒

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		return "MessageInfo [type=" + type + ", url=" + url + ", isRead=" + isRead + ", content=" + content
				+ ", createTime=" + createTime + "]";
	}

}
