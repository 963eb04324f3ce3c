// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map is a renderer that
// draws nothing without Google Play services, which no machine here has. A marker held by the GoogleMap.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> owner;
    /**
     * Position, title, visibility and z-index are fixed at creation here; the real Marker has
     * setters for each.
     */
    private final LatLng position;
    private final String title;
    private final boolean visible;
    private final float zIndex;
    private BitmapDescriptor icon;
    private Object tag;

    /** Made by GoogleMap.addMarker; [owner] is the map's marker list. */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.visible = options.isVisible();
        this.zIndex = options.getZIndex();
        this.icon = options.getIcon();
    }

    /** Takes the marker off its map. */
    public void remove() {
        owner.remove(this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }
}
