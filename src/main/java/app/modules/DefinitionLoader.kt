package app.modules

import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.core.time.measureDuration

/**
 * A DefinitionLoader is responsible of loading a [Koin] registry from modules declarations.
 *
 */
class DefinitionLoader private constructor() {

    private val registry = Koin()
    private var firstLoad = true

    /**
     * @return the current Registry built from modules
     */
    fun getRegistry(): Koin = registry

    /**
     * Register inner modules
     */
    private fun registerModules(modules: List<Module>) {
        // Whether definitions in these modules may replace ones already registered depends on
        // firstLoad.
        registry.loadModules(modules, allowOverride = firstLoad)
    }

    /**
     * Clear the loader
     */
    fun clear() {
        registry.close()
    }

    /**
     * Load modules into the registry
     * @param modules
     */
    @OptIn(KoinInternalApi::class)
    fun load(modules: List<Module>): DefinitionLoader {
        // Timing and counting run only when INFO logging is on. Both branches register the modules
        // exactly once.
        if (registry.logger.isAt(Level.INFO)) {
            val time = measureDuration {
                registerModules(modules)
            }
            // This is the registry's total after loading, not only the definitions from this call.
            val n = registry.instanceRegistry.size()
            registry.logger.info("loaded $n definitions - $time ms")
        }
        else {
            registerModules(modules)
        }

        // Returns this so calls can be chained.
        return this
    }

    companion object {

        fun create(): DefinitionLoader = DefinitionLoader()
    }
}
