// Stand-in for AMap's AMapLocation (AMap's location SDK is not served by Maven Central): a
// platform Location with the city and address found for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String city;
    private String address;

    AMapLocation(Location location, String city, String address) {
        super(location);
        this.city = city;
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
