/*
 * Exposes the app's dependency-injection module list under a second name by returning
 * FeatureModuleList's list unchanged.
 */
package app.di

import org.koin.core.module.Module

object AppModules3 {
    val modules: List<Module> = FeatureModuleList.modules
}
