/*
 * Serializable bean for one row of an order list: id, status and review flags, a hint message,
 * service name, picture, price, creation time, a label list and a corner label. It carries values
 * only, and toString prints all ten fields for logging.
 */
package com.ms.chebixia.http.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表中的一个订单。金额单位为分，日期为毫秒时间戳。
 */
public class OrderEntity implements Serializable {

	private static final long serialVersionUID = -8501048520335686363L;
	private long id;
	private int status;// 0 未消费，1 已消费，2 退款中，3 已退款，5、6 为活动订单
	private int iscommented;// 1 表示已评价
	private String message;// 提示信息
	private String content;// 服务名
	private String picUrl;
	/**
	 * Uses the same float amount unit as OrderDetail's money, so the list row and the detail of
	 * one order can be compared directly.
	 */
	private float money;
	private long createDate;
	/**
	 * The setter stores the list reference it is given; the field stays null until set, and
	 * toString then prints "null".
	 */
	private List<String> lable;// 标签
	/**
	 * A single string, unlike lable, which holds several.
	 */
	private String picLabel;// 图片左上的标签

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIscommented() {
		return iscommented;
	}

	public void setIscommented(int iscommented) {
		this.iscommented = iscommented;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public List<String> getLable() {
		return lable;
	}

	public void setLable(List<String> lable) {
		this.lable = lable;
	}

	public String getPicLabel() {
		return picLabel;
	}

	public void setPicLabel(String picLabel) {
		this.picLabel = picLabel;
	}

	@Override
	public String toString() {
		return "OrderEntity [id=" + id + ", status=" + status + ", iscommented=" + iscommented + ", message=" + message + ", content=" + content + ", picUrl=" + picUrl + ", money=" + money + ", createDate=" + createDate + ", lable=" + lable + ", picLabel=" + picLabel + "]";
	}

}
