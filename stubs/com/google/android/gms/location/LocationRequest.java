/*
 * Stand-in for the fused location provider of Google Play services
 * (com.google.android.gms:play-services-location). Its work is done by the Google Play services
 * app, which the device here does not have, so this stand-in hands on to the device's
 * android.location.LocationManager.
 * Only the members the app calls are here.
 */
package com.google.android.gms.location;

/** How often and how precisely locations are wanted. */
public final class LocationRequest {

    /** The most precise locations: satellite fixes too. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** Locations to about a city block: no satellite fixes. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 60 * 60 * 1000;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {
    }

    /** @param millis the wanted time between updates */
    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
