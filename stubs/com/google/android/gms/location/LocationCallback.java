/*
 * Stand-in for the fused location provider of Google Play services
 * (com.google.android.gms:play-services-location). Its work is done by the Google Play services
 * app, which the device here does not have, so this stand-in hands on to the device's
 * android.location.LocationManager.
 * Only the members the app calls are here.
 */
package com.google.android.gms.location;

/** Receives location updates requested with FusedLocationProviderClient.requestLocationUpdates. */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
