/*
 * Maps bucket list DTOs at three levels of detail.
 */
package app.mapper

import app.dto.DtoUser
import app.model2.BucketList
import app.model2.BucketListInfo
import app.model2.BucketListInfo2
import app.model2.PlaceWithImage
import app.user.model.BucketListDetail as BucketListDto
import app.user.model.BucketList as BucketListInfoDto

object UserListMapper {

    /**
     * Every place is fully converted through PlaceMapper, and the owner through ProfileMapper.
     */
    fun toDetail(dto: BucketListDto): BucketList = BucketList(
        id = dto.id,
        name = dto.name,
        places = dto.places.map(PlaceMapper::toPlace),
        user = ProfileMapper.toMemberProfile(dto.user),
    )

    /**
     * Only id and photo pairs are kept for each item, so no place conversion happens here.
     */
    fun toSummary(dto: BucketListInfoDto): BucketListInfo = BucketListInfo(
        id = dto.id,
        name = dto.name,
        placesWithImage = dto.items.map { PlaceWithImage(it.id, it.photo) },
    )

    /**
     * Fills a BucketListInfo2 from a user's id, full name and avatar.
     */
    fun toIdentity(dto: DtoUser): BucketListInfo2 = BucketListInfo2(
        id = dto.id,
        name = dto.fullName,
        imageUrl = dto.avatar,
    )
}
