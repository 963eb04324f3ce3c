package mapapi

/**
 * Receives the map once it can be used.
 */
public fun interface OnMapReadyCallback {
  /**
   * Called when the map is ready to be used.
   */
  public fun onMapReady(googleMap: GoogleMap)
}
