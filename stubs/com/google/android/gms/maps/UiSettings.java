/*
 * Stand-in for the Maps SDK of Google Play services (com.google.android.gms:play-services-maps).
 * Its work is done by the Google Play services app, which the device here does not have, and it
 * is a map renderer: this plain stand-in draws no map. It keeps what the app gives the map and
 * moves the camera with Web Mercator arithmetic, so the app's map code runs.
 * Only the members the app calls are here.
 */
package com.google.android.gms.maps;

/** The map's control and gesture switches. This stand-in keeps them; it shows no controls. */
public final class UiSettings {

    private boolean zoomControlsEnabled;
    /**
     * One flag stands for all four gestures, which the real settings keep apart; scroll reports
     * it.
     */
    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    /** Turns scroll, zoom, tilt and rotate gestures on or off together. */
    public void setAllGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gesturesEnabled;
    }
}
