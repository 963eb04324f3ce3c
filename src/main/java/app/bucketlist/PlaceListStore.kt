/*
 * Contract for storing connection statuses, observed as a map keyed by string, with removal and
 * flag updates by place id.
 */
package app.bucketlist

import app.invite.ConnectionStatuses
import io.reactivex.Observable

interface PlaceListStore {

    fun savePlaces(places: List<ConnectionStatuses>)

    fun observePlaces(): Observable<Map<String, ConnectionStatuses>>

    fun removePlace(placeId: String)

    fun clear()
    fun updatePlaceFlag(placeId: String, sendToFollowers: Boolean)

}
