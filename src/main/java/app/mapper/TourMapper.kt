/*
 * Maps reviews at two depths. toTour converts the place, author, images, date and language code,
 * while toTourSummary keeps only author, text, rating and date. PlaceMapper uses toTourSummary for
 * a place's last review, and that path maps no place, so the two mappers do not recurse into each
 * other.
 */
package app.mapper

import app.dto.DtoReview
import app.dto.DtoReviewBasic
import app.model2.Review
import app.model2.ReviewBasic
import app.ui.TimeFormatter
import java.util.Locale

object TourMapper {
    fun toTour(dto: DtoReview): Review = Review(
        id = dto.id,
        place = PlaceMapper.toPlace(dto.place),
        user = ProfileMapper.toMemberProfile(dto.user),
        images = dto.images.map(PhotoMapper::toPhotoSummary),
        createdAt = TimeFormatter.parseDate(dto.createdAt),
        text = dto.text,
        language = Locale(dto.language),
        rating = dto.rating,
    )

    fun toTourSummary(dto: DtoReviewBasic): ReviewBasic = ReviewBasic(
        id = dto.id,
        user = ProfileMapper.toMemberProfile(dto.user),
        text = dto.text,
        rating = dto.rating,
        date = TimeFormatter.parseDate(dto.createdAt),
    )
}
