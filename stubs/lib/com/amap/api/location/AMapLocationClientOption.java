// Stand-in for AMap's AMapLocationClientOption (not served by Maven Central): the options the
// location client stand-in follows.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    long interval = 2000;
    boolean onceLocationLatest;
    boolean needAddress = true;
    boolean locationCacheEnable = true;

    /** Hight_Accuracy, the only mode named, uses every enabled provider. */
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocationLatest(boolean once) {
        onceLocationLatest = once;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Addresses come from the platform Geocoder, which has no timeout to set. */
    public void setHttpTimeOut(long timeout) {
    }

    public void setLocationCacheEnable(boolean enable) {
        locationCacheEnable = enable;
    }
}
