package app.mapper

import app.invite.ConnectionStatuses
import app.invite.FollowList
import app.invite.RequestStatus
import app.user.model.ConnectionStatusesDto
import app.user.model.FollowStatus
import app.user.model.FollowType

/**
 * Maps follow relationship data between network and domain models.
 */
object ConnectionMapper {

    private fun toConnectionState(dto: FollowStatus?): RequestStatus? = when (dto) {
        // An ignored request still reports as pending, so the UI cannot tell it apart from one
        // awaiting action.
        FollowStatus.PENDING, FollowStatus.IGNORE -> RequestStatus.PENDING
        FollowStatus.ACTIVE -> RequestStatus.ACTIVE
        // No status from the server means no relationship, passed on as null.
        null -> null
    }

    fun toFollowType(kind: FollowList) = when (kind) {
        FollowList.FOLLOWERS -> FollowType.FOLLOWER
        FollowList.FOLLOWING -> FollowType.FOLLOWING
    }

    fun toConnections(connectionStatuses: ConnectionStatusesDto): ConnectionStatuses =
        ConnectionStatuses(
            id = connectionStatuses.userId,
            followingStatus = toConnectionState(connectionStatuses.followingStatus),
            followerStatus = toConnectionState(connectionStatuses.followerStatus),
        )
}
