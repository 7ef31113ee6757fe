/*
 * Holds one posted request as strings only: its id, the car's plate number, the posting time, and
 * the addresses of a voice clip and a picture. The id and the time are text, so comparing them
 * compares strings, not numbers or instants.
 */
package com.ms.chebixia.http.entity.service;

import java.io.Serializable;

/**
 * 一条发布过的需求。
 */
public class NeedRecordCarDetail implements Serializable {

	private static final long serialVersionUID = 2675859614437790399L;
	private String needsId;
	private String carNo;// 车牌号
	private String createDate;// 发布时间
	/**
	 * Either media address may be null; the class does not require both.
	 */
	private String audio;// 语音地址
	private String pic;// 图片地址

	public String getNeedsId() {
		return needsId;
	}

	public void setNeedsId(String needsId) {
		this.needsId = needsId;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	@Override
	public String toString() {
		return "NeedRecordCarDetail [needsId=" + needsId + ", carNo=" + carNo + ", createDate=" + createDate + ", audio=" + audio + ", pic=" + pic + "]";
	}

}
