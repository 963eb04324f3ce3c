package nl.selsaren.gohere.network

import io.reactivex.Single

import retrofit2.http.GET
import app.dto.DtoBootstrap

interface BootstrapApi {

    /**
     * Single emits one bootstrap response or an error.
     */
    @GET("bootstrap/")
    fun getBootstrap(): Single<DtoBootstrap>
}
