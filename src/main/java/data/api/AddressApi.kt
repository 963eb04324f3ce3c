package data.api

import android.location.Address

import app.option.Optional

import mapapi.LatLng2
import mapapi.LatLngBounds2

import io.reactivex.Maybe
import io.reactivex.Single
/**
 * Interface for the address endpoint.
 */
interface AddressApi {

    /**
     * Get the current location of the device.
     *
     * @return the current location bounds
     */
    fun currentBounds(): Single<LatLngBounds2>

    /**
     * Get the current location of the device, if any.
     *
     * @return the current location bounds
     */
    fun lastKnownBounds(): Maybe<LatLngBounds2>

    /**
     * Get the address for a location.
     *
     * @param location the location
     * @return the address, if any
     */
    fun geocode(location: LatLng2): Single<Optional<Address>>
}
