package mapapi

import androidx.fragment.app.Fragment

/**
 * Wraps a fragment that hosts a [GoogleMap].
 */
public interface MapFragmentWrapper {
  /**
   * The wrapped fragment.
   */
  public val fragment: Fragment

  /**
   * The callback gets the map asynchronously rather than as a return value.
   */
  public fun getMapAsync(callback: OnMapReadyCallback)
}
