/*
 * Holds a user-center summary of four int values with plain accessors; HAVE_UNREAD_MESSAGE is the
 * isRead value the constant names as meaning unread messages exist.
 */
package com.ms.chebixia.http.entity.user;

public class UserCenterData{

	public static final int HAVE_UNREAD_MESSAGE = 1;//拥有未读消息
	private int status;//用户审核状态
	private int userCollection;//用户收藏(产品总数+家总数)
	private int integral;//用户积分
	private int isRead;//是否有未读消息
	
	
	@Override
	public String toString() {
		// The status field is printed under the label uploadDriverlicese, so log output shows that
		// label rather than status.
		return "UserCenterData ["
				+ "uploadDriverlicese=" + status 
				+ ", isRead=" + isRead 
				+ ", userCollection=" + userCollection 
				+ ", integral=" + integral 
				+ "]";
	}
	
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUserCollection() {
		return userCollection;
	}
	public void setUserCollection(int userCollection) {
		this.userCollection = userCollection;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	
	
	
}
