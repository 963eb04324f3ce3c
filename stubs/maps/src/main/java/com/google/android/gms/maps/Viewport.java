// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map is a renderer that
// draws nothing without Google Play services, which no machine here has. Web-Mercator maths between the
// camera, the map view's size and geographic coordinates (256 dp world tiles, as the real map).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

final class Viewport {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final double TILE_DP = 256.0;
    private static final double MAX_LATITUDE = 85.05112878;

    int widthPx;
    int heightPx;
    final float density;

    Viewport(int widthPx, int heightPx, float density) {
        this.widthPx = Math.max(1, widthPx);
        this.heightPx = Math.max(1, heightPx);
        this.density = density > 0 ? density : 1f;
    }

    /** World width in pixels at [zoom]. */
    double worldSize(double zoom) {
        return TILE_DP * density * Math.pow(2.0, zoom);
    }

    /** Mercator x in [0, 1) for a longitude. */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Mercator y in [0, 1] for a latitude (0 at the north edge). */
    static double y(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4.0 + lat / 2.0)) / (2.0 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        double clamped = Math.max(0.0, Math.min(1.0, y));
        return Math.toDegrees(2.0 * Math.atan(Math.exp((0.5 - clamped) * 2.0 * Math.PI)) - Math.PI / 2.0);
    }

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** The camera that shows [bounds] with [padding] px free on each side. */
    CameraPosition fit(LatLngBounds bounds, int padding) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lngSpan = west <= east ? east - west : east - west + 360.0;
        double xSpan = lngSpan / 360.0;
        double yNorth = y(bounds.northeast.latitude);
        double ySouth = y(bounds.southwest.latitude);
        double ySpan = ySouth - yNorth;
        double availableWidth = Math.max(1, widthPx - 2 * padding);
        double availableHeight = Math.max(1, heightPx - 2 * padding);
        double zoomX = xSpan > 0 ? log2(availableWidth / (TILE_DP * density * xSpan)) : MAX_ZOOM;
        double zoomY = ySpan > 0 ? log2(availableHeight / (TILE_DP * density * ySpan)) : MAX_ZOOM;
        LatLng center = new LatLng(latitude((yNorth + ySouth) / 2.0), bounds.getCenter().longitude);
        double zoom = Math.min(zoomX, zoomY);
        float fitted = clampZoom(zoom);
        // Round down, never up, so the whole of the bounds stays in view.
        if (fitted > zoom && fitted > MIN_ZOOM) fitted = Math.nextDown(fitted);
        return new CameraPosition(center, fitted, 0f, 0f);
    }

    /** What the camera shows in a view of this size (no tilt or bearing: a north-up rectangle). */
    VisibleRegion visibleRegion(CameraPosition camera) {
        double world = worldSize(camera.zoom);
        double cx = x(camera.target.longitude);
        double cy = y(camera.target.latitude);
        double halfX = Math.min(0.5, widthPx / 2.0 / world);
        double halfY = heightPx / 2.0 / world;
        double north = latitude(cy - halfY);
        double south = latitude(cy + halfY);
        double west = longitude(cx - halfX);
        double east = longitude(cx + halfX);
        LatLng nearLeft = new LatLng(south, west);
        LatLng nearRight = new LatLng(south, east);
        LatLng farLeft = new LatLng(north, west);
        LatLng farRight = new LatLng(north, east);
        LatLngBounds bounds = halfX >= 0.5
                ? new LatLngBounds(new LatLng(south, -180.0), new LatLng(north, 179.99999999))
                : new LatLngBounds(nearLeft, farRight);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2.0);
    }
}
