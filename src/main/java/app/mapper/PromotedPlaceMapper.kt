/*
 * Maps a PromotedPlace into NearbyPlaces: the locality is kept and each place goes through
 * PlaceMapper.
 */
package app.mapper

import app.model2.NearbyPlaces
import app.user.model.PromotedPlace

object PromotedPlaceMapper {

    fun toDomain(dto: PromotedPlace): NearbyPlaces = NearbyPlaces(
        locality = dto.locality,
        places = dto.places.map(PlaceMapper::toPlace),
    )
}
