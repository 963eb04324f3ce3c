/*
 * Gives the map's visible region, whose latLngBounds cover the on-screen area.
 */
package mapapi

public interface Projection {
  public val visibleRegion: VisibleRegion
}
