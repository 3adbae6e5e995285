/*
 * Stand-in for the fused location provider of Google Play services
 * (com.google.android.gms:play-services-location). Its work is done by the Google Play services
 * app, which the device here does not have, so this stand-in hands on to the device's
 * android.location.LocationManager.
 * Only the members the app calls are here.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** The locations of one update, oldest first. */
public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }

    /** The newest location, or null when there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
