/*
 * Walks Koin's internal registry and tries to resolve every root-scope definition except view
 * models. Each failure is collected together with its definition, so one run reports every
 * unresolved definition at once rather than stopping at the first.
 */
package app.data

import androidx.lifecycle.ViewModel
import apptest.DataLayerTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/** Every data-layer definition of the app's modules (all but view models and scoped ones) resolves with the app context. */
class KoinDefinitionsTest : DataLayerTest() {

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val koin = GlobalContext.get()
        // distinct() is needed because one definition can sit in the registry under several keys;
        // the filter keeps root-scope definitions only.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == koin.scopeRegistry.rootScope.scopeQualifier }
            .filterNot { ViewModel::class.java.isAssignableFrom(it.primaryType.java) }
        val unresolved = definitions.mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }
                .exceptionOrNull()?.let { "$definition: $it" }
        }
        // Guards against the filters quietly leaving almost nothing to check.
        assertTrue(definitions.size > 30)
        assertTrue(unresolved.joinToString("\n"), unresolved.isEmpty())
    }
}
