/*
 * Stand-in for the Maps SDK of Google Play services (com.google.android.gms:play-services-maps).
 * Its work is done by the Google Play services app, which the device here does not have, and it
 * is a map renderer: this plain stand-in draws no map. It keeps what the app gives the map and
 * moves the camera with Web Mercator arithmetic, so the app's map code runs.
 * Only the members the app calls are here.
 */
package com.google.android.gms.maps;

import android.content.Context;

/** Initialises the maps SDK and tells the callback which renderer is in use. */
public final class MapsInitializer {

    public enum Renderer {
        LEGACY,
        LATEST
    }

    private MapsInitializer() {
    }

    /** Nothing needs loading here: the preferred renderer (LATEST when none) is the one in use. */
    public static void initialize(Context context, Renderer preferredRenderer,
                                  OnMapsSdkInitializedCallback callback) {
        // The preferred renderer is always reported; the real SDK may fall back to LEGACY when
        // LATEST is unavailable.
        if (callback != null) {
            callback.onMapsSdkInitialized(preferredRenderer != null ? preferredRenderer : Renderer.LATEST);
        }
    }
}
