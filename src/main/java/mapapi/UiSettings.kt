/*
 * Toggles for the map's zoom controls, compass and my-location button.
 */
package mapapi

public interface UiSettings {
  public fun setZoomControlsEnabled(enabled: Boolean)

  public fun setCompassEnabled(enabled: Boolean)

  public fun setMyLocationButtonEnabled(enabled: Boolean)
}
