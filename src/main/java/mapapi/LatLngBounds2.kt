package mapapi

/**
 * A rectangular area given by [LatLng2] corners.
 */
public interface LatLngBounds2 {
  /**
   * True when the given point lies inside this area.
   */
  public fun contains(point: LatLng2): Boolean

  public val northeast: LatLng2

  public val southwest: LatLng2

  public val center: LatLng2
}
