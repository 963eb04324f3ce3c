package nl.selsaren.gohere.network

import fl.Body
import fl.DELETE
import fl.Header
import fl.PATCH
import fl.Path
import tc.Completable
import tc.Single
import dto.UpdateUserDevice
import app.dto.DtoUserDevice

interface MessagingApi {

    @PATCH("users/devices/{id}/")
    fun updateDevice(
        @Path("id") id: String,
        @Body user: UpdateUserDevice
    ): Single<DtoUserDevice>

    @DELETE("users/devices/{id}/")
    fun deleteDevice(
        @Header("Authorization") authorization: String,
        @Path("id") id: String
    ): Completable
}
