/*
 * Declares the map operations the app uses: camera changes passed as a ProxyCameraUpdate of any
 * wrapped type, markers, style, info windows, click and camera listeners, and UI settings.
 */
package mapapi

import android.content.Context

/**
 * Map abstraction used by the app.
 */
public interface GoogleMap {
  public val uiSettings: UiSettings

  public val projection: Projection

  public fun setMyLocationEnabled(enabled: Boolean)

  public fun moveCamera(cameraUpdate: ProxyCameraUpdate<*>)

  public fun setOnCameraCancelListener(listener: OnCameraMoveCanceledListener)

  public fun setMapStyle(context: Context, styleRes: Int)

  public fun setOnPoiClickListener(listener: OnPoiClickListener)

  /**
   * The nullable result means callers must handle a marker that was not created.
   */
  public fun addMarker(markerOptions: MarkerOptions): Marker?

  public fun setInfoWindowAdapter(adapter: InfoWindowAdapter)

  public val cameraZoom: Float

  public fun animateCamera(cameraUpdate: ProxyCameraUpdate<*>)

  public fun setOnMarkerClickListener(listener: OnMarkerClickListener)

  public fun setOnMapClickListener(listener: OnMapClickListener)

  public fun setOnCameraIdleListener(listener: OnCameraIdleListener)
}
