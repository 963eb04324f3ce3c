package app.bucketlist

import app.model2.OwnProfile
import app.option.Optional
import io.reactivex.Observable
/** This represents the store that manages the location information. */
interface LocationStore {

  fun startTracking()

  fun stopTracking()

  fun clear()

  /** This tells the store to pause tracking locations. */
  fun pauseTracking()

  fun resumeTracking()

  /**
   * Emits an empty value while no profile is known.
   */
  fun locationStream(): Observable<Optional<OwnProfile>>

  /** This requests a new location estimate. */
  fun refreshLocation()

  /** This asks the store for the permission to access the location. */
  fun requestPermission()

  /**
   * Saves the profile given as the current location.
   */
  fun saveLocation(profile: OwnProfile)
}
