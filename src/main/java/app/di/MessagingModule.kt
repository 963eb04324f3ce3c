/*
 * Provides the messaging API and binds DeviceRegistrar as the MessagingRepository that the rest of
 * the app requests.
 */
package app.di

import data.api.MessagingRepository
import app.repository.DeviceRegistrar
import nl.selsaren.gohere.network.MessagingApi
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

object MessagingModule {
    val module: Module = module {
        // API bereitstellen
        single {
            get<Retrofit>().create(MessagingApi::class.java)
        }

        // Repository bereitstellen
        single<MessagingRepository> {
            // The preferences and loginApi arguments are resolved by type and must be defined in
            // another loaded module.
            DeviceRegistrar(
                preferences = get(),
                loginApi = get(),
                api = get(),
            )
        }
    }
}
