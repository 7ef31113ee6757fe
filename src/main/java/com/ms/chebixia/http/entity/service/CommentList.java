/*
 * Holds one review, used both for a service's first review and for each item of a review list: the
 * reviewer's name and avatar, the text, attached images, a score and a creation time. Despite its
 * name it is a single entry, not a list.
 */
package com.ms.chebixia.http.entity.service;

import java.io.Serializable;

/**
 * 一条评论：服务的第一条评论、评论列表(product/commentslist)中的一项。
 */
public class CommentList implements Serializable {

	private static final long serialVersionUID = 3558113536306588261L;

	private String userName;// 评论人
	private String picUrl;// 评论人头像
	private String content;// 评论内容
	/**
	 * One string, not a list: splitting on commas gives each image address, and splitting an empty
	 * string gives one empty element.
	 */
	private String pics;// 评论图片，以逗号分隔
	private int score;// 评分
	private long createDate;// 评论时间

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	@Override
	public String toString() {
		return "CommentList [userName=" + userName + ", picUrl=" + picUrl + ", content=" + content + ", pics=" + pics
				+ ", score=" + score + ", createDate=" + createDate + "]";
	}
}
