// Stand-in for AMap's AMapLocationListener (not served by Maven Central).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
