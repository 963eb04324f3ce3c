package mapapi

/**
 * Receives notice that a camera motion was cancelled.
 */
public fun interface OnCameraMoveCanceledListener {
  /**
   * Called when an ongoing camera motion has been cancelled.
   */
  public fun onCameraMoveCanceled()
}
