package com.evvabex.crc.utlis.locations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The last known position of the device, and the address of a position through the Geocoder.
 */
public class LocationProvider {

    public interface OnAddressListener {
        void getAddress(String address, List<Address> result);
    }

    public static class CurrentLocationBuilder {
        private final Activity activity;

        public CurrentLocationBuilder(Activity activity) {
            this.activity = activity;
        }

        public LocationProvider build() {
            return new LocationProvider(activity);
        }
    }

    private final Activity activity;

    private LocationProvider(Activity activity) {
        this.activity = activity;
    }

    /** Tells the listener the newest fix of the GPS or network provider; nothing when there is none. */
    @SuppressLint("MissingPermission")
    public void getLastKnownLocation(OnSuccessListener<Location> listener) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    listener.onSuccess(location);
                    return;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /** Tells the listener the first address line found for the position; nothing when none is found. */
    public void getAddressFromLatLng(double lat, double lng, OnAddressListener listener) {
        try {
            List<Address> result = new Geocoder(activity, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (result != null && !result.isEmpty()) {
                listener.getAddress(result.get(0).getAddressLine(0), result);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
