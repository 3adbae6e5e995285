/*
 * Stand-in for the Maps SDK of Google Play services (com.google.android.gms:play-services-maps).
 * Its work is done by the Google Play services app, which the device here does not have, and it
 * is a map renderer: this plain stand-in draws no map. It keeps what the app gives the map and
 * moves the camera with Web Mercator arithmetic, so the app's map code runs.
 * Only the members the app calls are here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move made by CameraUpdateFactory, applied by GoogleMap.moveCamera. */
public final class CameraUpdate {

    /** Works out the new camera from the current one and the map's size in pixels. */
    interface Move {
        CameraPosition apply(CameraPosition camera, Projection projection);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
