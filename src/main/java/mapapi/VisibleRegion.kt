/*
 * Visible map area as a LatLngBounds2, which supports contains checks.
 */
package mapapi

public interface VisibleRegion {
  public val latLngBounds: LatLngBounds2
}
