// Stand-in for the AMap location SDK's distance helper (no AMap artifact is served); Android's
// Location does the geodesy.
package com.amap.api.location;

import android.location.Location;

public class CoordinateConverter {

    /**
     * The distance in metres between the two points over the earth's surface.
     */
    public static float calculateLineDistance(DPoint start, DPoint end) {
        float[] results = new float[1];
        Location.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(), results);
        return results[0];
    }
}
