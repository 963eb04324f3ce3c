// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map is a renderer that
// draws nothing without Google Play services, which no machine here has. Holds the camera, markers,
// listeners and settings; nothing is drawn, so no touch events reach the listeners.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        @Nullable
        View getInfoWindow(Marker marker);

        @Nullable
        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Viewport viewport;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), Viewport.MIN_ZOOM, 0f, 0f);
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable notifyIdle = () -> {
        OnCameraIdleListener listener = onCameraIdleListener;
        if (listener != null) listener.onCameraIdle();
    };
    private OnMapClickListener onMapClickListener;
    private OnPoiClickListener onPoiClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(int widthPx, int heightPx, float density) {
        viewport = new Viewport(widthPx, heightPx, density);
    }

    void setViewSize(int widthPx, int heightPx) {
        if (widthPx > 0 && heightPx > 0) {
            viewport.widthPx = widthPx;
            viewport.heightPx = heightPx;
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getMaxZoomLevel() {
        return Viewport.MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return Viewport.MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition, viewport);
        // Like the real map, the camera comes to rest after the move and reports it on the main thread.
        mainHandler.removeCallbacks(notifyIdle);
        mainHandler.post(notifyIdle);
    }

    /** Applied at once: with nothing drawn there is no animation to show. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /** Returns whether the style parsed (a JSON array of style rules). */
    public boolean setMapStyle(@Nullable MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        mapStyle = style;
        return true;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // This is only stored. The real map throws SecurityException here when the app holds no
        // location permission, and then draws the location dot; this stub does neither.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, viewport);
    }

    public void setInfoWindowAdapter(@Nullable InfoWindowAdapter adapter) {
        // This is only stored: the real map asks the adapter for a view when it shows a marker's
        // info window, but this class never reads the field.
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(@Nullable OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveCanceledListener(@Nullable OnCameraMoveCanceledListener listener) {
        // This listener is stored but never called. The real map calls it when a camera movement
        // is interrupted, but here animateCamera finishes at once, so no movement is ever
        // cancelled.
        onCameraMoveCanceledListener = listener;
    }

    public void setOnMapClickListener(@Nullable OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnPoiClickListener(@Nullable OnPoiClickListener listener) {
        onPoiClickListener = listener;
    }

    public void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    // Stand-in only (not in the real API): nothing is drawn, so tests read the markers and play the taps here.

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Plays a tap on [marker]; returns whether the listener consumed it. */
    public boolean performMarkerClick(Marker marker) {
        OnMarkerClickListener listener = onMarkerClickListener;
        return listener != null && listener.onMarkerClick(marker);
    }

    /** Plays a tap on an empty part of the map. */
    public void performMapClick(LatLng point) {
        OnMapClickListener listener = onMapClickListener;
        if (listener != null) listener.onMapClick(point);
    }

    /** Plays a tap on a point of interest. */
    public void performPoiClick(PointOfInterest poi) {
        OnPoiClickListener listener = onPoiClickListener;
        if (listener != null) listener.onPoiClick(poi);
    }
}
