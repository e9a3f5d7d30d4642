/*
 * Asks LocationManager for the enabled providers and reads the last known location of each. The
 * locations themselves are discarded; only whether a read went through counts.
 */
package com.eldatix.clean.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * For apps targeting below Android 6 the location permission comes with the install, but some
 * systems still ask the user on first use; a location read brings up that question.
 */
public class LocationUtil {

    /** Reads the last known location once; true when location is allowed and a provider is on. */
    public static boolean enableLocationBelowTarget23(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        boolean enabled = false;
        try {
            // getProviders(true) lists only enabled providers, so with every provider off the loop
            // never runs and the result stays false.
            for (String provider : manager.getProviders(true)) {
                manager.getLastKnownLocation(provider);
                enabled = true;
            }
        } catch (SecurityException e) {
            // A SecurityException means location access is denied.
            return false;
        }
        return enabled;
    }
}
