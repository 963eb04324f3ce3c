package mapapi

/**
 * Builds a [LatLngBounds2] from included points.
 */
public interface LatLngBoundsBuilder {
  public fun include(point: LatLng2): LatLngBoundsBuilder

  /**
   * Produces the bounds covering every point passed to include.
   */
  public fun build(): LatLngBounds2
}
