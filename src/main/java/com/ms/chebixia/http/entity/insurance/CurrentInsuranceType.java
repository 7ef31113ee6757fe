/*
 * Describes one selectable coverage line: its key and display name, the chosen amount, whether
 * alternative amounts exist, the list of those alternatives, and a checked flag. The class only
 * stores these values, and keeping value, checked and the chosen option consistent is left to the
 * code that sets them.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

/**
 * 一个可选的险种。value 为投保的额度或金额，0 表示不投保。
 */
public class CurrentInsuranceType implements Serializable {

	private static final long serialVersionUID = 6075564092798417656L;
	private String key;// 险种标识，如 jiaoqiangxian、chechuanshui
	private String name;// 险种名
	/**
	 * Holds the insured amount, where 0 is the not-insured case rather than a zero-cost cover.
	 */
	private int value;
	private boolean hasSub;// 是否有可选的额度
	private List<CurrentInsuranceTypeSub> sub;// 可选的额度
	private boolean checked;// 是否选中

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean getHasSub() {
		return hasSub;
	}

	public void setHasSub(boolean hasSub) {
		this.hasSub = hasSub;
	}

	public List<CurrentInsuranceTypeSub> getSub() {
		return sub;
	}

	public void setSub(List<CurrentInsuranceTypeSub> sub) {
		this.sub = sub;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "CurrentInsuranceType [key=" + key + ", name=" + name + ", value=" + value + ", hasSub=" + hasSub + ", sub=" + sub + ", checked=" + checked + "]";
	}

}
