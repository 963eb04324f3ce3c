package nl.selsaren.gohere.network

import fl.GET
import app.dto.DtoBootstrap

interface BootstrapApi {

    /**
     * Single emits one bootstrap response or an error.
     */
    @GET("bootstrap/")
    fun getBootstrap(): tc.Single<DtoBootstrap>
}
