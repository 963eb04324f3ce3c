// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map is a renderer that
// draws nothing without Google Play services, which no machine here has. The visible region, computed from the
// camera and the map view's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Offers only the visible region; the real one also converts screen points.
 */
public final class Projection {
    private final CameraPosition camera;
    private final Viewport viewport;

    Projection(CameraPosition camera, Viewport viewport) {
        this.camera = camera;
        this.viewport = new Viewport(viewport.widthPx, viewport.heightPx, viewport.density);
    }

    public VisibleRegion getVisibleRegion() {
        return viewport.visibleRegion(camera);
    }
}
