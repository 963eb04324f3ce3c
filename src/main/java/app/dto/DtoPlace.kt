package app.dto

import com.google.gson.annotations.SerializedName
import mapapi.LatLng2

data class DtoPlace(
        @SerializedName("id") val id: String,
        @SerializedName("location") val location: LatLng2,
        @SerializedName("average_rating") val averageRating: Int?,
        @SerializedName("name") val name: String,
        @SerializedName("address") val address: String,
        @SerializedName("city") val city: String,
        @SerializedName("country") val country: String,
        @SerializedName("website") val website: String?,
        @SerializedName("phone") val phone: String?,
        @SerializedName("photo") val photo: String?,
        @SerializedName("affiliate") val affiliate: DtoPlaceAffiliate?,
        @SerializedName("info") val info: Info?,
        @SerializedName("category") val category: DtoCategory,
        @SerializedName("last_review") val lastReview: DtoReviewBasic?
) {
    data class Info(
            @SerializedName("opening_hours") val openingHours: DtoSchedule?
    )
}
