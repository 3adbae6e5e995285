/*
 * Stand-in for the Maps SDK of Google Play services (com.google.android.gms:play-services-maps).
 * Its work is done by the Google Play services app, which the device here does not have, and it
 * is a map renderer: this plain stand-in draws no map. It keeps what the app gives the map and
 * moves the camera with Web Mercator arithmetic, so the app's map code runs.
 * Only the members the app calls are here.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a SupportMapFragment. It keeps the markers, lines, camera, style and switches the app
 * sets, tells the camera listener of each move, and calls the loaded callback once the map's view
 * has been laid out.
 */
public class GoogleMap {

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM);
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;
    private OnCameraMoveListener onCameraMoveListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and line. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** What the map shows, for the host (tests): the real map offers no such list. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** What the map shows, for the host (tests): the real map offers no such list. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    /** Keeps the style; returns false when its JSON does not parse. */
    public boolean setMapStyle(MapStyleOptions style) {
        this.mapStyle = style;
        if (style == null) {
            return true;
        }
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** The style set last, for the host (tests). */
    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    /** Needs a location permission, as the real map does: throws SecurityException without one. */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = fragment.requireContext();
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Moves the camera at once and tells the camera listener. */
    public void moveCamera(CameraUpdate update) {
        // Only the move listener hears of a change here; the real map also tells its camera move
        // started and camera idle listeners, which this stub does not offer.
        cameraPosition = update.move.apply(cameraPosition, getProjection());
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
    }

    public Projection getProjection() {
        View view = fragment.getView();
        DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
        return new Projection(cameraPosition, view != null ? view.getWidth() : 0,
                view != null ? view.getHeight() : 0, metrics.density);
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        this.onCameraMoveListener = listener;
    }

    /** The callback runs once, on the main thread, when the map's view has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.onMapLoadedCallback = callback;
        View view = fragment.getView();
        if (view != null && view.isLaidOut()) {
            onLaidOut();
        }
    }

    /** Called by the fragment when its view is laid out. */
    void onLaidOut() {
        // The real map calls this callback once the map has finished rendering, tiles included; as
        // this stub renders nothing, the view's layout takes the place of that moment.
        OnMapLoadedCallback callback = onMapLoadedCallback;
        onMapLoadedCallback = null;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
        }
    }
}
