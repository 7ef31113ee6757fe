/*
 * Read-only wheel adapter over an array, plus a caller-given maximum text length that WheelView
 * uses to size its width.
 */
package com.ms.chebixia.view.timepicker;

/**
 * 以数组为数据的滚轮适配器
 *
 * @param <T> 数组元素，显示其 toString()
 */
public class ArrayWheelAdapter<T> {

	private T[] mItems;

	/**
	 * 最长条目的字数，滚轮宽度为 wrap_content 时按它计算
	 */
	private int mLength;

	public ArrayWheelAdapter(T[] items, int length) {
		this.mItems = items;
		this.mLength = length;
	}

	public int getItemsCount() {
		return mItems.length;
	}

	/**
	 * @return 该位置的文字，越界时为 null
	 */
	public String getItem(int index) {
		// WheelView asks for indexes around the current one, so an out-of-range index returns null
		// instead of throwing.
		if (index >= 0 && index < mItems.length) {
			return mItems[index].toString();
		}
		return null;
	}

	public int getMaximumLength() {
		return mLength;
	}
}
