/*
 * Stand-in for the fused location provider of Google Play services
 * (com.google.android.gms:play-services-location). Its work is done by the Google Play services
 * app, which the device here does not have, so this stand-in hands on to the device's
 * android.location.LocationManager.
 * Only the members the app calls are here.
 */
package com.google.android.gms.location;

import android.content.Context;

/** Entry point of the location services. */
public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
