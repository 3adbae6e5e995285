/*
 * Stand-in for the Maps SDK of Google Play services (com.google.android.gms:play-services-maps).
 * Its work is done by the Google Play services app, which the device here does not have, and it
 * is a map renderer: this plain stand-in draws no map. It keeps what the app gives the map and
 * moves the camera with Web Mercator arithmetic, so the app's map code runs.
 * Only the members the app calls are here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Turns the camera and the map's size into what is visible. The world is a Web Mercator square
 * with x (west to east) and y (north to south) from 0 to 1, 256 dp wide at zoom 0.
 */
public final class Projection {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final CameraPosition camera;
    final int width;
    final int height;
    final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /** The part of the world the map shows. */
    public VisibleRegion getVisibleRegion() {
        // Tilt and bearing play no part: the region is an upright rectangle, where the real
        // projection of a tilted camera gives a trapezoid.
        double size = worldSize(camera.zoom);
        double x = x(camera.target.longitude);
        double y = y(camera.target.latitude);
        LatLng southwest = new LatLng(latitude(y + height / 2.0 / size), longitude(x - width / 2.0 / size));
        LatLng northeast = new LatLng(latitude(y - height / 2.0 / size), longitude(x + width / 2.0 / size));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** The width of the world in pixels at the zoom level. */
    double worldSize(float zoom) {
        return 256 * density * Math.pow(2, zoom);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        y = Math.max(0, Math.min(1, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
