/*
 * Converts follow-relationship data from the user API into the invite model. Each of the two
 * directional statuses is narrowed to a nullable RequestStatus, and list kinds are translated to
 * the DTO follow type.
 */
package app.mapper

import app.invite.ConnectionStatuses
import app.invite.FollowList
import app.invite.RequestStatus
import app.user.model.ConnectionStatus as ConnectionStatusesDto
import app.dto.DtoConnection.Status as FollowStatus
import app.dto.DtoConnection.Kind as FollowType

object ConnectionMapper {

    /**
     * IGNORED is reported as PENDING. BLOCKED, NONE and null all become null, so callers cannot
     * tell those three apart. Because the when must cover every case, adding a status constant
     * will not compile until it is mapped here.
     */
    private fun toConnectionState(dto: FollowStatus?): RequestStatus? = when (dto) {
        FollowStatus.PENDING, FollowStatus.IGNORED -> RequestStatus.PENDING
        FollowStatus.ACTIVE -> RequestStatus.ACTIVE
        FollowStatus.BLOCKED, FollowStatus.NONE, null -> null
    }

    fun toFollowType(kind: FollowList) = when (kind) {
        FollowList.FOLLOWERS -> FollowType.FOLLOWER
        FollowList.FOLLOWING -> FollowType.FOLLOWING
    }

    fun toConnections(connectionStatuses: ConnectionStatusesDto): ConnectionStatuses =
        ConnectionStatuses(
            userId = connectionStatuses.userId,
            followingStatus = toConnectionState(connectionStatuses.followingStatus),
            followerStatus = toConnectionState(connectionStatuses.followerStatus),
        )
}
