package mapapi

/**
 * Receives the clicked point as a LatLng2.
 */
public fun interface OnMapClickListener {
  /**
   * Called when the map is clicked.
   */
  public fun onMapClick(latLng: LatLng2)
}
