package mapapi

/**
 * Receives only the clicked POI's name.
 */
public fun interface OnPoiClickListener {
  /**
   * Called when a POI is clicked.
   */
  public fun onPoiClick(name: String)
}
