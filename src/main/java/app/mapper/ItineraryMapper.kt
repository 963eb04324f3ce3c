/*
 * Builds an Itinerary, converting each place in its original order through PlaceMapper.toPlace.
 */
package app.mapper

import app.model2.Itinerary
import app.user.model.ItineraryDto

object ItineraryMapper {

    fun toItinerary(dto: ItineraryDto): Itinerary = Itinerary(
        id = dto.id,
        name = dto.name,
        places = dto.places.map(PlaceMapper::toPlace),
    )
}
