// Stand-in for the AMap location SDK's client settings (no AMap artifact is served).
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    long getInterval() {
        return interval;
    }
}
