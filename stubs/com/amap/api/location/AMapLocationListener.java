// Stand-in for the AMap location SDK's fix listener (no AMap artifact is served).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
