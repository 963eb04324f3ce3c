package mapapi

/**
 * Receives notice that the camera has stopped moving.
 */
public fun interface OnCameraIdleListener {
  /**
   * Called when a camera motion has ended and the map is at rest.
   */
  public fun onCameraIdle()
}
