/*
 * One amount option for a coverage line: a display label and an int value. They are set
 * separately, so nothing here keeps the label and the number in step.
 */
package com.ms.chebixia.http.entity.insurance;

import java.io.Serializable;

/**
 * 险种的一个可选额度。
 */
public class CurrentInsuranceTypeSub implements Serializable {

	private static final long serialVersionUID = 4522107359991743092L;
	private String name;// 显示的额度，如 "10万"
	private int value;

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

	@Override
	public String toString() {
		return "CurrentInsuranceTypeSub [name=" + name + ", value=" + value + "]";
	}

}
