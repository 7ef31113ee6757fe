// Stand-in for AMap's old location SDK, which no registry serves: an Android Location plus the city
// found for it by Android's Geocoder (null when none is found).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String mCity;

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return mCity;
	}

	void setCity(String city) {
		mCity = city;
	}
}
