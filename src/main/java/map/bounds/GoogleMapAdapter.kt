/*
 * Implements the app's GoogleMap interface by delegating to a Play Services GoogleMap. Camera
 * updates and marker options arrive as abstract types and are cast back to Google classes, so they
 * must come from this package's adapters. Listeners are bridged by lambdas that convert Google
 * objects such as POIs, markers and LatLng into app types before calling the app listener.
 */
package map.bounds

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import mapapi.GoogleMap
import mapapi.ProxyCameraUpdate

/**
 * Facade over google maps.
 *
 * @property googleMap actual google map
 */
class GoogleMapAdapter(private val googleMap: com.google.android.gms.maps.GoogleMap) : GoogleMap {

    /**
     * update.value must hold a Google CameraUpdate, or the cast throws ClassCastException.
     */
    override fun moveCamera(update: ProxyCameraUpdate<*>) =
        googleMap.moveCamera(update.value as CameraUpdate)

    override fun animateCamera(update: ProxyCameraUpdate<*>) =
        googleMap.animateCamera(update.value as CameraUpdate)

    override fun setOnCameraCancelListener(listener: mapapi.OnCameraMoveCanceledListener) =
        googleMap.setOnCameraMoveCanceledListener { listener.onCameraMoveCanceled() }

    /**
     * styleRes must name a raw resource holding map style JSON.
     */
    override fun setMapStyle(context: Context, styleRes: Int) {
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, styleRes))
    }


    /**
     * Lint's permission check is suppressed, so callers must hold location permission before
     * enabling.
     */
    @SuppressLint("MissingPermission")
    override fun setMyLocationEnabled(enabled: Boolean) =
        googleMap.setMyLocationEnabled(enabled)

    /**
     * Only the POI's place ID reaches the app listener; its name and position are dropped.
     */
    override fun setOnPoiClickListener(listener: mapapi.OnPoiClickListener) =
        googleMap.setOnPoiClickListener { poi ->
            listener.onPoiClick(poi.placeId)
        }

    /**
     * Each click wraps the marker in a new MarkerAdapter, and the listener's Boolean result goes
     * back to Google.
     */
    override fun setOnMarkerClickListener(listener: mapapi.OnMarkerClickListener) =
        googleMap.setOnMarkerClickListener { marker ->
            listener.onMarkerClick(MarkerAdapter(marker))
        }

    override fun setOnMapClickListener(listener: mapapi.OnMapClickListener) =
        googleMap.setOnMapClickListener {
            listener.onMapClick(it.toCoordinate())
        }

    override fun setOnCameraIdleListener(listener: mapapi.OnCameraIdleListener) =
        googleMap.setOnCameraIdleListener { listener.onCameraIdle() }

    /**
     * options must be a MarkerOptionsAdapter; a null marker from Google yields null.
     */
    override fun addMarker(options: mapapi.MarkerOptions): mapapi.Marker? =
        googleMap.addMarker((options as MarkerOptionsAdapter).markerOptions)
            ?.let { MarkerAdapter(it) }

    override fun setInfoWindowAdapter(adapter: mapapi.InfoWindowAdapter) =
        googleMap.setInfoWindowAdapter(InfoWindowAdapter(adapter))

    override val cameraZoom: Float
        get() = googleMap.cameraPosition.zoom

    /**
     * Each read creates a new adapter over Google's current object.
     */
    override val uiSettings: mapapi.UiSettings
        get() = UiSettingsAdapter(googleMap.uiSettings)
    override val projection: mapapi.Projection
        get() = ProjectionAdapter(googleMap.projection)

    /**
     * Bridges Google's info-window callbacks to the app adapter, wrapping each marker in a new
     * MarkerAdapter.
     */
    private class InfoWindowAdapter(private val adapter: mapapi.InfoWindowAdapter) : com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
        override fun getInfoContents(m: Marker) = adapter.getInfoContents(MarkerAdapter(m))
        override fun getInfoWindow(m: Marker) = adapter.getInfoWindow(MarkerAdapter(m))
    }
}
