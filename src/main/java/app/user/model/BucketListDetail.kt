/*
 * A fully loaded bucket list: its places, optional cover image and owner.
 */
package app.user.model

import app.dto.DtoPlace
import app.dto.DtoUser
data class BucketListDetail(
        val id: String,
        val name: String,
        val places: List<DtoPlace>,
        val coverImageUrl: String?,
        val user: DtoUser
)
