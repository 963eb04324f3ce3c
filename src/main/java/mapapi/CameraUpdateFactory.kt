/*
 * Builds camera updates that centre on a point at a zoom, or fit bounds with padding.
 */
package mapapi

/**
 * Creates [ProxyCameraUpdate]s.
 */
public interface CameraUpdateFactory<T> {
  public fun newLatLngZoom2(latLng: LatLng2, zoom: Float): ProxyCameraUpdate<T>

  public fun newLatLngBounds2(bounds: LatLngBounds2, padding: Int): ProxyCameraUpdate<T>
}
