/*
 * Builds OwnProfile either from a stored UserRecord or from a UserExtendedDto, and creates that
 * record from the DTO. Going from the DTO through toUserRecord and then toUserDomain yields the
 * same fields as toUserDetail, since each field, including avatar and biography, traces back to
 * the same DTO source.
 */
package app.mapper

import app.model2.Avatar
import app.model2.OwnProfile
import app.model2.UserProfile2
import app.model2.UserRecord
import app.user.model.UserExtendedDto
import app.user.model.UserProfileDto

object UserMapper {

    /**
     * A null image becomes Avatar.None. Any other string is wrapped as Avatar.Url.
     */
    private fun toAvatar(image: String?): Avatar = image?.let(Avatar::Url) ?: Avatar.None

    private fun toProfile(p: UserProfileDto): UserProfile2 = UserProfile2(
        avatar = toAvatar(image = p.avatar),
        hometown = p.hometown,
        isPrivate = p.isPrivate,
        bio = p.biography,
    )

    /**
     * The record holds a flat User, so the nested profile is rebuilt here from its avatarUrl,
     * hometown, privacy flag and biography.
     */
    fun toUserDomain(user: UserRecord): OwnProfile = OwnProfile(
        id = user.user.id,
        email = user.user.email,
        phoneNumber = user.user.phoneNumber,
        firstName = user.user.firstName,
        lastName = user.user.lastName,
        profile = UserProfile2(
            avatar = toAvatar(image = user.user.avatarUrl),
            hometown = user.user.hometown,
            isPrivate = user.user.isPrivate,
            bio = user.user.biography,
        ),
        followersCount = user.followersCount,
        followingCount = user.followingCount,
        reviewCount = user.reviewCount,
    )

    fun toUserDetail(user: UserExtendedDto): OwnProfile = OwnProfile(
        id = user.id,
        email = user.email,
        phoneNumber = user.phoneNumber,
        firstName = user.firstName,
        lastName = user.lastName,
        profile = toProfile(p = user.profile),
        followersCount = user.followersCount,
        followingCount = user.followingCount,
        reviewCount = user.reviewCount,
    )

    /**
     * Profile fields are flattened by ProfileMapper.toProfile. The counts are stored beside the
     * user because User has no field for them.
     */
    fun toUserRecord(user: UserExtendedDto): UserRecord = UserRecord(
        user = ProfileMapper.toProfile(user),
        followersCount = user.followersCount,
        followingCount = user.followingCount,
        reviewCount = user.reviewCount,
    )
}
