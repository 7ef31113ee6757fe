/*
 * Formats the straight-line distance between two map points as a short display string.
 */
package com.ms.chebixia.utils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import java.text.DecimalFormat;

/**
 * 地图工具
 */
public class MapUtils {

	/**
	 * 两点之间的直线距离，用于显示：不足 1 公里为 "850m"，否则为 "3.2km"。
	 * 任一点的经纬度为 0(位置未知)时返回空字符串。
	 */
	public static String getDistance(double lat1, double lon1, double lat2, double lon2) {
		if ((lat1 == 0 && lon1 == 0) || (lat2 == 0 && lon2 == 0)) {
			return "";
		}
		// Examples: 850.7 m is truncated to "850m"; 3249 m gives 3.249, shown as "3.2km".
		float meters = AMapUtils.calculateLineDistance(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
		if (meters < 1000) {
			return (int) meters + "m";
		}
		return new DecimalFormat("0.0").format(meters / 1000) + "km";
	}
}
