package mapapi

import android.location.Location

/**
 * Provides the user's last known location.
 */
public interface LocationSource {
  /**
   * Results arrive through a Task2, so callers must await or check completion first.
   */
  public val lastLocation: Task2<Location>
}
