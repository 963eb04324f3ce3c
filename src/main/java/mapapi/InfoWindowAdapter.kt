package mapapi

import android.view.View

/**
 * Supplies views for a marker's info window.
 */
public interface InfoWindowAdapter {
  /**
   * Called with the marker whose info window is being shown.
   */
  public fun getInfoContents(marker: Marker?): View?

  public fun getInfoWindow(marker: Marker?): View?
}
