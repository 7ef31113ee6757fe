/*
 * Serializable bean for the repair and roadside-rescue record query. It holds the default car and
 * two record lists, each read and set through plain accessors, and toString prints all three for
 * logging.
 */
package com.ms.chebixia.http.entity;

import com.ms.chebixia.http.entity.car.CarInfo;
import com.ms.chebixia.http.entity.car.JiuyuanEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 修车/道路救援记录查询的结果：默认车辆，以及进行中和未评价的记录。
 */
public class Xiuche implements Serializable {

	private static final long serialVersionUID = 3468648993010680526L;
	private CarInfo defaultCar;// 默认车辆，没有时为 null
	/**
	 * Neither list is initialised here, so either may be null when not set.
	 */
	private List<JiuyuanEntity> online;// 进行中的记录
	private List<JiuyuanEntity> unIscommented;// 未评价的记录

	public CarInfo getDefaultCar() {
		return defaultCar;
	}

	public void setDefaultCar(CarInfo defaultCar) {
		this.defaultCar = defaultCar;
	}

	public List<JiuyuanEntity> getOnline() {
		return online;
	}

	public void setOnline(List<JiuyuanEntity> online) {
		this.online = online;
	}

	public List<JiuyuanEntity> getUnIscommented() {
		return unIscommented;
	}

	public void setUnIscommented(List<JiuyuanEntity> unIscommented) {
		this.unIscommented = unIscommented;
	}

	@Override
	public String toString() {
		return "Xiuche [defaultCar=" + defaultCar + ", online=" + online + ", unIscommented=" + unIscommented + "]";
	}

}
