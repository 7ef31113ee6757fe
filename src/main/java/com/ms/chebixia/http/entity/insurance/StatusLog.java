/*
 * One entry in a policy delivery's tracking log: a status description, a time and a note. The time
 * is a String, not a number, so sorting by it compares text, not instants.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;

/**
 * 保单快递的一条状态记录。
 */
public class StatusLog implements Serializable {

	private static final long serialVersionUID = 5987410524833357763L;
	private String statusDesc;// 状态
	private String createTime;// 时间
	private String note;// 说明

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public String toString() {
		return "StatusLog [statusDesc=" + statusDesc + ", createTime=" + createTime + ", note=" + note + "]";
	}

}
