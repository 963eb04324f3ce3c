/*
 * Maps a user's connection statuses to a follow button state, and maps that state to the string
 * resource for its label.
 */
package app.invite

import androidx.annotation.StringRes
import app.gohere.kilivilla.R

enum class FollowButtonState {
    FOLLOWING,
    REQUESTED,
    NOT_FOLLOWING;

    @StringRes
    fun getLabelResId(): Int {
        return when (this) {
            FOLLOWING -> R.string.following
            REQUESTED -> R.string.requested
            NOT_FOLLOWING -> R.string.follow
        }
    }

    companion object {
        fun fromConnectionStatuses(connectionStatuses: ConnectionStatuses?): FollowButtonState {
            // Only the following-direction status counts, so a null statuses object or a null
            // status yields NOT_FOLLOWING.
            return when (connectionStatuses?.followingStatus) {
                RequestStatus.ACTIVE -> FOLLOWING
                RequestStatus.PENDING -> REQUESTED
                else -> NOT_FOLLOWING
            }
        }
    }
}
