/*
 * A place as the API sends it. The nullable fields may be absent, and Info wraps the optional
 * opening hours.
 */
package app.dto

import mapapi.LatLng2

data class DtoPlace(
        val id: String,
        val location: LatLng2,
        val averageRating: Int?,
        val name: String,
        val address: String,
        val city: String,
        val country: String,
        val website: String?,
        val phone: String?,
        val photo: String?,
        val affiliate: DtoPlaceAffiliate?,
        val info: Info?,
        val category: DtoCategory,
        val lastReview: DtoReviewBasic?
) {
    data class Info(
            val openingHours: DtoSchedule?
    )
}
