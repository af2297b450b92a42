/*
 * Finds the device's position for a caller through one static LocationManager, taken from the
 * application context and kept for all later calls. getLocation first returns the stored fix of
 * GPS, then of network, on the caller's thread. Only when neither provider has a stored fix does
 * it ask the first enabled provider for one new fix, which arrives on the main looper. When no
 * provider is enabled, or a call throws SecurityException, onFailure runs instead of onLocation.
 */
package com.evvabex.crc.utlis.locations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's position from the GPS and network providers: the last fix when there is one, else
 * the next one.
 */
public class LocationService {

    public interface OnLocation {
        void onLocation(Location location);
    }

    /**
     * Shared by every caller. It is taken from the application context, so it keeps no reference
     * to the activity passed in.
     */
    private static LocationManager locationManager;

    public static void init(Activity activity) {
        locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public static void getLocation(Activity activity, OnLocation onLocation, Runnable onFailure) {
        // Lazy set-up, so getLocation works even when init was never called.
        if (locationManager == null) {
            init(activity);
        }
        try {
            // GPS is tried before network, and the first non-null fix wins. A stored GPS fix is
            // therefore returned even when the network one is newer.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocation.onLocation(last);
                    return;
                }
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Only the first enabled provider is asked; the return stops a second request to
                // network when GPS is on.
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            onLocation.onLocation(location);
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
                    }, Looper.getMainLooper());
                    return;
                }
            }
            // Reached only when neither provider is enabled and neither had a stored fix.
            onFailure.run();
        } catch (SecurityException e) {
            onFailure.run();
        }
    }
}
