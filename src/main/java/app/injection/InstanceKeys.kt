/*
 * Builds a string key from a class's full name, the optional qualifier's value and the scope
 * qualifier, joined by colons.
 */
package app.injection

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

fun createKey(
    clazz: KClass<*>,
    qualifier: Qualifier?,
    scopeQualifier: Qualifier,
): String {
    val value = qualifier?.value ?: ""
    return "${clazz.getFullName()}:$value:$scopeQualifier"
}
