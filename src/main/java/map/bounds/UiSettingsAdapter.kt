/*
 * Passes zoom-control, compass and my-location-button toggles straight through to a Google
 * UiSettings.
 */
package map.bounds

import mapapi.UiSettings

/**
 * [UiSettings] implementation for Google Play Services
 */
class UiSettingsAdapter(private val settings: com.google.android.gms.maps.UiSettings) : UiSettings {

    override fun setZoomControlsEnabled(enabled: Boolean) =
        settings.setZoomControlsEnabled(enabled)

    override fun setCompassEnabled(enabled: Boolean) =
        settings.setCompassEnabled(enabled)

    /**
     * The button appears only while the my-location layer is enabled through
     * GoogleMapAdapter.setMyLocationEnabled.
     */
    override fun setMyLocationButtonEnabled(enabled: Boolean) =
        settings.setMyLocationButtonEnabled(enabled)


}
