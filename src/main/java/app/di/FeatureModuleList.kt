/*
 * Collects every Koin module the app loads into one list. Definitions can reference each other
 * across modules because Koin resolves them when an instance is requested.
 */
package app.di

import app.analytics.analyticsModule
import org.koin.core.module.Module

object FeatureModuleList {
    val modules: List<Module> = listOf(
        AppModules.module,
        analyticsModule,
        MessagingModule.module,
        appModule2,
        appModule,
        FeedModule.module,
        reviewModule,
        viewModelModule,
        AppModule.appModule,
        placeModule,
        BucketListModule.module,
    )
}
