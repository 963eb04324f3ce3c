package app.data

import apptest.DataLayerTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/** Every definition of the app's data modules resolves with the app context. */
class KoinDefinitionsTest : DataLayerTest() {

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        val unresolved = definitions.mapNotNull { definition ->
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier) }
                .exceptionOrNull()?.let { "$definition: $it" }
        }
        assertTrue(definitions.size > 30)
        assertTrue(unresolved.joinToString("\n"), unresolved.isEmpty())
    }
}
