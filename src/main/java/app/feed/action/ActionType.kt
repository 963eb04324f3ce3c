/*
 * The action kind that ActionAdapter's onActionTriggered callback receives together with a
 * PlaceItem.
 */
package app.feed.action

enum class ActionType {
    AFFILIATE_OPENED,
    PLACE_SELECTED,
}
