package map.bounds

import mapapi.UiSettings

/**
 * [UiSettings] implementation for Google Play Services
 */
class UiSettingsAdapter(private val settings: mapapi.UiSettings) : UiSettings {

    /**
     * Each setter forwards the flag directly to the wrapped settings without any state kept here.
     */
    override fun setZoomControlsEnabled(enabled: Boolean) =
        settings.b(enabled)

    override fun setCompassEnabled(enabled: Boolean) =
        settings.c(enabled)

    override fun setMyLocationButtonEnabled(enabled: Boolean) =
        settings.a(enabled)


}
