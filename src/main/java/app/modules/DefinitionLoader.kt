package app.modules

import app.definitions.Module
import app.logging.LogLevel
import app.time.Timer

/**
 * A DefinitionLoader is responsible of loading a [Registry] from modules declarations.
 *
 */
class DefinitionLoader private constructor() {

    private val registry = Registry()
    private var firstLoad = true

    /**
     * @return the current Registry built from modules
     */
    fun getRegistry(): Registry = registry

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
        registry.clear()
    }

    /**
     * Load modules into the registry
     * @param modules
     */
    fun load(modules: List<Module>): DefinitionLoader {
        // Timing and counting run only when INFO logging is on. Both branches register the modules
        // exactly once.
        if (registry.logger().isEnabled(LogLevel.INFO)) {
            val time = Timer.measure {
                registerModules(modules)
            }
            // This is the registry's total after loading, not only the definitions from this call.
            val n = registry.definitions().size()
            registry.logger().log("loaded $n definitions - $time ms")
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
