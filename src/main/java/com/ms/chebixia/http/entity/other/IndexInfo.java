/*
 * Carries platform-wide settings: the cities served, one activity entry, the home grid entries and
 * the lowest version that avoids a forced update. ServiceList is reused for both the activity and
 * the grid items, so an activity is shaped like a grid item, with its page address in parmas.
 */
package com.ms.chebixia.http.entity.other;

import com.ms.chebixia.http.entity.service.ServiceList;
import java.io.Serializable;
import java.util.List;

/**
 * 平台信息：开通的城市、首页活动、首页服务网格和强制更新的版本号。
 */
public class IndexInfo implements Serializable {

	private static final long serialVersionUID = -3563507118904949578L;
	private List<String> citys;// 开通的城市
	private ServiceList activity;// 活动，parmas 为活动页地址
	private List<ServiceList> serviceList;// 首页服务网格
	/**
	 * A String, so plain string order would misrank versions: "10" sorts before "9" unless
	 * compared part by part.
	 */
	private String forceUpDateVersion;// 低于此版本需要强制更新

	public List<String> getCitys() {
		return citys;
	}

	public void setCitys(List<String> citys) {
		this.citys = citys;
	}

	public ServiceList getActivity() {
		return activity;
	}

	public void setActivity(ServiceList activity) {
		this.activity = activity;
	}

	public List<ServiceList> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<ServiceList> serviceList) {
		this.serviceList = serviceList;
	}

	public String getForceUpDateVersion() {
		return forceUpDateVersion;
	}

	public void setForceUpDateVersion(String forceUpDateVersion) {
		this.forceUpDateVersion = forceUpDateVersion;
	}

	@Override
	public String toString() {
		return "IndexInfo [citys=" + citys + ", activity=" + activity + ", serviceList=" + serviceList + ", forceUpDateVersion=" + forceUpDateVersion + "]";
	}

}
