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

/** Makes camera moves. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres the camera on the point at the zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((camera, projection) -> new CameraPosition(latLng, Projection.clampZoom(zoom)));
    }

    /**
     * Centres the camera on the bounds at the largest zoom that shows them whole inside the map
     * less the padding (pixels) on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((camera, projection) -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1;
            }
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            LatLng center = new LatLng(Projection.latitude((north + south) / 2),
                    Projection.longitude((west + east) / 2));
            // Before layout the map's size is 0, so this stub fits the bounds into a 1-pixel box
            // and gets the least zoom, where the real map throws IllegalStateException for this
            // move until it has been laid out; padding of half the size or more does the same
            // here.
            double width = Math.max(1, projection.width - 2 * padding);
            double height = Math.max(1, projection.height - 2 * padding);
            // the world is 256 dp wide at zoom 0 and doubles with each zoom level
            double scale = Math.min(width / Math.max(east - west, 1e-12), height / Math.max(south - north, 1e-12));
            double zoom = Math.log(scale / (256 * projection.density)) / Math.log(2);
            return new CameraPosition(center, Projection.clampZoom((float) zoom));
        });
    }

    /** Moves the camera by the given pixels: positive x to the east, positive y to the south. */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((camera, projection) -> {
            double size = projection.worldSize(camera.zoom);
            double x = Projection.x(camera.target.longitude) + xPixel / size;
            double y = Projection.y(camera.target.latitude) + yPixel / size;
            return new CameraPosition(new LatLng(Projection.latitude(y), Projection.longitude(x)), camera.zoom);
        });
    }
}
