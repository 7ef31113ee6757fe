/*
 * Display model for a text label: a name, an int icon id and two flags, greenColor and
 * havePicLabel. Unlike most neighbouring entity classes it does not implement Serializable, and
 * toString prints all four fields.
 */
package com.ms.chebixia.http.entity.label;

public class ServiceTxtLabel {

	private String name;
	/**
	 * Zero when never set, since int fields default to 0.
	 */
	private int iconResId;
	private boolean greenColor;
	private boolean havePicLabel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public boolean isGreenColor() {
		return greenColor;
	}

	public void setGreenColor(boolean greenColor) {
		this.greenColor = greenColor;
	}

	public boolean isHavePicLabel() {
		return havePicLabel;
	}

	public void setHavePicLabel(boolean havePicLabel) {
		this.havePicLabel = havePicLabel;
	}

	@Override
	public String toString() {
		return "ServiceTxtLabel [name=" + name + ", iconResId=" + iconResId + ", greenColor=" + greenColor + ", havePicLabel=" + havePicLabel + "]";
	}

}
