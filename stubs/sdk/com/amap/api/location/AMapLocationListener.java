// Stand-in for AMap's old location SDK, which no registry serves: the location callback; it
// extends Android's LocationListener, whose methods the callers implement too.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
