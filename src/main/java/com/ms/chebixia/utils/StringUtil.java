/*
 * Formats amounts given in cents as yuan strings and splits comma-separated picture URL lists.
 */
package com.ms.chebixia.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 字符串工具：金额显示、图片地址
 */
public class StringUtil {

	/**
	 * 以分为单位的金额转为显示用的元，最多两位小数，末尾的 0 不显示。
	 * 例如 2990 显示为 "29.9"，2900 显示为 "29"，1999 显示为 "19.99"。
	 */
	public static String getShowMoneyString(float cents) {
		// "0.##" drops trailing zeros: 2900 / 100 = 29.0 prints as "29".
		DecimalFormat df = new DecimalFormat("0.##");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(cents / 100.0);
	}

	/**
	 * 以分为单位的总价转为元，不足一分的部分向上取整(与支付时的金额一致)。
	 * 例如 12345.2 分为 123.46 元。
	 */
	public static float getTotalPriceMoney(float cents) {
		return (float) (Math.ceil(cents) / 100.0);
	}

	/**
	 * 保留两位小数，例如 12.5 为 "12.50"
	 */
	public static String toRetainTwoDecimal(float value) {
		DecimalFormat df = new DecimalFormat("0.00");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(value);
	}

	/**
	 * 逗号分隔的图片地址中的第一张；为空时原样返回
	 */
	public static String getFirstPic(String picUrl) {
		if (TextUtils.isEmpty(picUrl)) {
			return picUrl;
		}
		// Example: "a.jpg,b.jpg" gives "a.jpg"; a string without a comma is returned whole.
		int index = picUrl.indexOf(',');
		return index < 0 ? picUrl : picUrl.substring(0, index);
	}

	/**
	 * 逗号分隔的图片地址拆成列表，空项被略去
	 */
	public static ArrayList<String> getPicList(String picUrl) {
		ArrayList<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(picUrl)) {
			return list;
		}
		// Example: "a,,b," gives [a, b]. split already drops the trailing empty item, and the
		// check removes the empty item in the middle.
		for (String url : picUrl.split(",")) {
			if (!TextUtils.isEmpty(url)) {
				list.add(url);
			}
		}
		return list;
	}
}
