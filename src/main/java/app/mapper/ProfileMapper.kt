/*
 * Builds the same User shape from two different user DTO types. Identity and contact fields come
 * from the top level, while avatar, hometown, biography and privacy come from the nested profile.
 * No follower or review counts are carried. Any field added to User has to be filled in both
 * methods.
 */
package app.mapper

import app.dto.DtoUser
import app.model2.User
import app.user.model.UserExtendedDto

object ProfileMapper {

    fun toProfile(dto: UserExtendedDto): User = User(
        id = dto.id,
        email = dto.email,
        phoneNumber = dto.phoneNumber,
        firstName = dto.firstName,
        lastName = dto.lastName,
        avatarUrl = dto.profile.avatar,
        hometown = dto.profile.hometown,
        biography = dto.profile.biography,
        isPrivate = dto.profile.isPrivate,
    )

    fun toMemberProfile(dto: DtoUser): User = User(
        id = dto.id,
        email = dto.email,
        phoneNumber = dto.phoneNumber,
        firstName = dto.firstName,
        lastName = dto.lastName,
        avatarUrl = dto.profile.avatar,
        hometown = dto.profile.hometown,
        biography = dto.profile.biography,
        isPrivate = dto.profile.isPrivate,
    )
}
