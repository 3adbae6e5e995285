/*
 * Stand-in for the Maps SDK of Google Play services (com.google.android.gms:play-services-maps).
 * Its work is done by the Google Play services app, which the device here does not have, and it
 * is a map renderer: this plain stand-in draws no map. It keeps what the app gives the map and
 * moves the camera with Web Mercator arithmetic, so the app's map code runs.
 * Only the members the app calls are here.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A fragment holding a map; it may sit in a layout's fragment tag or be added in code. Its view
 * is empty: no map is drawn.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (map != null) {
                map.onLaidOut();
            }
        });
        return view;
    }

    /** Hands the map to the callback on the main thread; a fragment gone by then gets none. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Unlike the real fragment, this does not require being called on the main thread; the
        // callback still runs there.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isAdded()) {
                return;
            }
            if (map == null) {
                map = new GoogleMap(this);
            }
            callback.onMapReady(map);
        });
    }
}
