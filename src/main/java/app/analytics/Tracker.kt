/*
 * Analytics contract whose signatures use MixpanelTracker's nested event and property types.
 */
package app.analytics

interface Tracker {
    fun setUserProperty(property: MixpanelTracker.UserProperty, value: Any)
    fun logEvent(event: MixpanelTracker.AnalyticsEvent)
    fun identify(uuid: String)
    fun reset()
}
