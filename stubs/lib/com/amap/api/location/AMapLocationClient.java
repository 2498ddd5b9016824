// Stand-in for AMap's AMapLocationClient (AMap's location SDK is not served by Maven Central and
// asks AMap's servers): hands on to the platform LocationManager for fixes and Geocoder for the
// city and address, and reports each fix to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final LocationListener mPlatformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!mStarted) {
                return;
            }
            if (mOption.onceLocationLatest) {
                stopLocation();
            }
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Without location permission or an enabled provider no fix comes. */
    public void startLocation() {
        try {
            List<String> providers = mLocationManager.getProviders(true);
            if (mOption.locationCacheEnable) {
                for (String provider : providers) {
                    Location last = mLocationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        report(last);
                        if (mOption.onceLocationLatest) {
                            return;
                        }
                        break;
                    }
                }
            }
            mStarted = !providers.isEmpty();
            for (String provider : providers) {
                mLocationManager.requestLocationUpdates(provider, mOption.interval, 0, mPlatformListener,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // A missing permission, like an empty provider list above, ends with no callback at
            // all. AMap's client instead hands the listener a location whose error code says why
            // it failed.
            stopLocation();
        }
    }

    public void stopLocation() {
        mStarted = false;
        mLocationManager.removeUpdates(mPlatformListener);
    }

    /** Stops, and no fix still on its way reaches the listener. */
    public void onDestroy() {
        stopLocation();
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void report(final Location location) {
        if (!mOption.needAddress || !Geocoder.isPresent()) {
            deliver(new AMapLocation(location, null, null));
            return;
        }
        // The Geocoder may ask a service, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null;
                String address = null;
                try {
                    List<Address> found = new Geocoder(mContext, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        city = a.getLocality();
                        address = a.getAddressLine(0);
                    }
                } catch (Exception e) {
                    // no address for this fix
                }
                deliver(new AMapLocation(location, city, address));
            }
        }).start();
    }

    private void deliver(final AMapLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        });
    }
}
