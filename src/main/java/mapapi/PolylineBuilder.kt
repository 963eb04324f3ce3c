package mapapi

/**
 * A line through a list of [LatLng2] points.
 */
public interface PolylineBuilder {
  /**
   * Returns the builder so further calls can be chained.
   */
  public fun addAll(points: Iterable<LatLng2>): PolylineBuilder

  public val points: List<LatLng2>
}
