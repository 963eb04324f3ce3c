package app.di

import app.analytics.AnalyticsModule
import org.koin.core.module.Module

/**
 * Every feature module handed to Koin; a module left out here makes its bindings unresolvable.
 */
object FeatureModuleList {
    val modules: List<Module> = listOf(
        AppModules.module,
        AnalyticsModule.module,
        MessagingModule.module,
        AppModule2.module,
        AppModules2.appModule,
        FeedModule.module,
        ReviewModules.module,
        ViewModelModule.module,
        AppModule.appModule,
        PlaceModules.module,
        BucketListModule.module,
    )
}
