/*
 * Serializable model for one service listing: name, description, prices, location, status, the
 * owning enterprise's id and contact fields, labels, a first comment with a comment count,
 * collection state and coupon fields. Prices are stored unscaled and scaled only on read, since
 * getFullmoney and getMoney divide by 100. Identity rests on id alone: equals and hashCode ignore
 * every other field, so hash-based collections treat two instances with the same id as one
 * listing. Static constants give named values for nature, the label strings and count.
 */
package com.ms.chebixia.http.entity.service;

import java.io.Serializable;
import java.util.List;

public class ServiceData implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 7844240847178098132L;

	// 商家类型
	public static final int NATURE_TYPE_NOR = 0;
	/**
	 * Named values for nature; setNature stores any int, and nothing in this class checks it
	 * against these.
	 */
	public static final int NATURE_TYPE_SALE = 1;// 业务员
	public static final int NATURE_TYPE_ACTIVITIES = 2;// 活动
	public static final int NATURE_TYPE_HOME = 3;// 上门商家

	/**
	 * No method here reads these label constants; picLabel and label accept any string.
	 */
	public static final String PIC_LABEL_JINGBAO = "劲爆";
	public static final String PIC_LABEL_XIANLIANG = "限量";
	public static final String PIC_LABEL_YOUHUI = "优惠";

	public static final String TXT_LABEL_MYY = "免预约";
	public static final String TXT_LABEL_TJBK = "特价爆款";
	public static final String TXT_LABEL_SSTK = "随时退款";
	public static final String TXT_LABEL_JYPS = "假一赔十";

	/**
	 * The sentinel -1 for count; setCount stores negatives unchanged, so getCount returns -1 as
	 * is.
	 */
	public static final int COUNT_NO_LIMIT = -1;

	// 限定门店
	private String scope;
	/**
	 * Boolean bean naming turns this field into the accessor isIscollected.
	 */
	private boolean iscollected;

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public boolean isIscollected() {
		return iscollected;
	}

	public void setIscollected(boolean iscollected) {
		this.iscollected = iscollected;
	}

	private String description;
	private String tip;
	private float starrate;
	private String name;
	private int status; //状态 0正常，1禁用
	private String city;
	private double lon;
	private double lat;
	private long id;
	/**
	 * Both prices are stored as passed in and divided by 100 only in their getters.
	 */
	private float fullmoney;
	private float money;
	private int count;
	private int type;
	private String picUrl;
	private long expireDateTime;
	// 商家id
	private long enterpriseId;
	// 所属服务app/服务商/活动/上门
	private int nature;
	// name:服务名;id:服务id
	private long typeId;
	// 优惠券描述
	private String content;
	private long couponsId;
	private String reason;

	public float getFullmoney() {
		// Float division by 100: a stored 1999 reads back as about 19.99. Getter and setter are
		// not inverses, so setFullmoney(getFullmoney()) stores 19.99, and the next read gives
		// about 0.1999.
		return fullmoney/100;
	}

	/**
	 * The int and float overloads both store the value unscaled. An int above 16,777,216 may not
	 * be held exactly once widened to float.
	 */
	public void setFullmoney(int fullmoney) {
		this.fullmoney = fullmoney;
	}

	public void setFullmoney(float fullmoney) {
		this.fullmoney = fullmoney;
	}

	public float getMoney() {
		// Same scaling as getFullmoney: a stored 500 reads back as 5.0.
		return money/100;
	}

	/**
	 * As with fullmoney, both overloads store the value unscaled, and getMoney does the division.
	 */
	public void setMoney(int money) {
		this.money = money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getExpireDateTime() {
		return expireDateTime;
	}

	public void setExpireDateTime(long expireDateTime) {
		this.expireDateTime = expireDateTime;
	}

	public long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(long couponsId) {
		this.couponsId = couponsId;
	}

	private boolean buy;

	// 商家信息
	private String enterpriseTel;
	private String enterpriseName;
	private String enterpriseAddress;

	// 服务标签,vip标签
	private List<String> label;
	// 拼团优惠购买人数
	private int num;

	// 第一条评论
	private CommentList firstComment;
	/**
	 * Held apart from firstComment, so it can be nonzero while firstComment is null.
	 */
	private int commentCount;

	private long collectId;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPicLabel() {
		return picLabel;
	}

	public void setPicLabel(String picLabel) {
		this.picLabel = picLabel;
	}

	// 左上活动
	private String picLabel;

	public float getStarrate() {
		return starrate;
	}

	public void setStarrate(float starrate) {
		this.starrate = starrate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnterpriseAddress() {
		return enterpriseAddress;
	}

	public void setEnterpriseAddress(String enterpriseAddress) {
		this.enterpriseAddress = enterpriseAddress;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEnterpriseTel() {
		return enterpriseTel;
	}

	public void setEnterpriseTel(String enterpriseTel) {
		this.enterpriseTel = enterpriseTel;
	}

	public List<String> getLabel() {
		return label;
	}

	public void setLabel(List<String> label) {
		this.label = label;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public long getCollectId() {
		return collectId;
	}

	public void setCollectId(long collectId) {
		this.collectId = collectId;
	}

	public CommentList getFirstComment() {
		return firstComment;
	}

	public void setFirstComment(CommentList firstComment) {
		this.firstComment = firstComment;
	}

	public int getNature() {
		return nature;
	}

	public void setNature(int nature) {
		this.nature = nature;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public boolean isBuy() {
		return buy;
	}

	public void setBuy(boolean buy) {
		this.buy = buy;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public String toString() {
		// Prints the raw stored fullmoney and money, which are 100 times what the getters return,
		// and leaves out jyrz.
		return "ServiceData [description=" + description + ", tip=" + tip + ", starrate=" + starrate + ", name=" + name + ", scope=" + scope + ", picLabel=" + picLabel + ", picLabelUrl=" + picLabelUrl + ", status=" + status
				+ ", city=" + city + ", lon=" + lon + ", lat=" + lat + ", id=" + id + ", fullmoney=" + fullmoney + ", money=" + money + ", count=" + count + ", type=" + type + ", picUrl=" + picUrl + ", expireDateTime="
				+ expireDateTime + ", enterpriseId=" + enterpriseId + ", nature=" + nature + ", typeId=" + typeId + ", content=" + content + ", couponsId=" + couponsId + ", reason=" + reason + ", buy=" + buy
				+ ", enterpriseTel=" + enterpriseTel + ", enterpriseName=" + enterpriseName + ", enterpriseAddress=" + enterpriseAddress + ", label=" + label + ", num=" + num + ", firstComment=" + firstComment
				+ ", commentCount=" + commentCount + ", iscollected=" + iscollected + ", collectId=" + collectId + "]";
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	@Override
	public boolean equals(Object o) {
		// Two instances with the same id are equal whatever their other fields hold. For example,
		// two never-set instances are equal because both have the default id 0.
		if (o instanceof ServiceData) {
			ServiceData data = (ServiceData) o;
			if (data.id == id) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its high and low halves: id 5 gives 5, and id
		// 4294967296 gives 1. Because only id is used, this agrees with equals.
		return (int) (id ^ (id >>> 32));
	}

	private String picLabelUrl;

	public String getPicLabelUrl() {
		return picLabelUrl;
	}

	public void setPicLabelUrl(String picLabelUrl) {
		this.picLabelUrl = picLabelUrl;
	}

	/**
	 * Plain string property that toString does not include.
	 */
	private String jyrz;

	public String getJyrz() {
		return jyrz;
	}

	public void setJyrz(String jyrz) {
		this.jyrz = jyrz;
	}

}
