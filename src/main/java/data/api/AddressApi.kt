package data.api

import android.location.Address

import app.option.Optional

import mapapi.LatLng2
import mapapi.LatLngBounds2

import tc.h_2
import tc.t_2

/**
 * Interface for the address endpoint.
 */
interface AddressApi {

    /**
     * Get the current location of the device.
     *
     * @return the current location bounds
     */
    fun getCurrentPlace(): t_2<LatLngBounds2>

    /**
     * Get the current location of the device, if any.
     *
     * @return the current location bounds
     */
    fun observeCurrentPlace(): h_2<LatLngBounds2>

    /**
     * Get the address for a location.
     *
     * @param location the location
     * @return the address, if any
     */
    fun geocode(location: LatLng2): t_2<Optional<Address>>
}
