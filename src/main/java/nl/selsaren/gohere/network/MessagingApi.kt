/*
 * Retrofit endpoints to update or delete a registered device by id. deleteDevice takes the
 * Authorization header as an argument, so the caller supplies it for that call.
 */
package nl.selsaren.gohere.network

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.Path
import io.reactivex.Completable
import io.reactivex.Single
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
