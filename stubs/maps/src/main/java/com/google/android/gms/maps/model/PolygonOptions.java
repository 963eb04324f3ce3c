// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map is a renderer that
// draws nothing without Google Play services, which no machine here has. Points of a polygon.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds points only; the real one also takes colours, holes.
 */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolygonOptions() {
    }

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
