package mapapi

/**
 * Must return a Boolean for each clicked marker.
 */
public fun interface OnMarkerClickListener {
  /**
   * Called when the marker is clicked.
   */
  public fun onMarkerClick(marker: Marker): Boolean
}
