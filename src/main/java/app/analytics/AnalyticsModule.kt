/*
 * Registers one shared MixpanelTracker as the Tracker, built with an injected Context.
 */
package app.analytics

import org.koin.dsl.module

val analyticsModule = module {
    single<Tracker> { MixpanelTracker(get()) }
}
