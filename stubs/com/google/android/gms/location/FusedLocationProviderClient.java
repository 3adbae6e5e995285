/*
 * Stand-in for the fused location provider of Google Play services
 * (com.google.android.gms:play-services-location). Its work is done by the Google Play services
 * app, which the device here does not have, so this stand-in hands on to the device's
 * android.location.LocationManager.
 * Only the members the app calls are here.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Locations from the device's LocationManager: the newest known fix of its enabled providers, and
 * updates from them (the satellite provider only for PRIORITY_HIGH_ACCURACY). Without a location
 * permission every call throws SecurityException.
 */
public class FusedLocationProviderClient {

    private final Context context;
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A task with the newest location the enabled providers know of, or null when none knows one. */
    public Task<Location> getLastLocation() {
        checkPermission();
        Location newest = null;
        // The real fused provider chooses among its sources itself; here the fix with the latest
        // timestamp wins, whatever its accuracy.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    /**
     * Hands each location the providers report to the callback, on the looper (the calling
     * thread's when null, else the main thread's). A callback registered again replaces its earlier
     * request.
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        checkPermission();
        removeLocationUpdates(callback);
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        LocationListener listener = location -> callback.onLocationResult(
                LocationResult.create(Collections.singletonList(location)));
        for (String provider : locationManager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)
                    || (LocationManager.GPS_PROVIDER.equals(provider)
                    && request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY)) {
                continue;
            }
            // Each enabled provider is registered on its own, so the callback may hear from
            // several providers per interval, with one location in each result, where the real
            // client sends one fused stream and may batch several locations into a result.
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
        }
        listeners.put(callback, listener);
    }

    /**
     * The real client returns a Task<Void> from this method and from requestLocationUpdates; this
     * stub returns nothing, so there is no task to wait on.
     */
    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }
}
