/*
 * Both functions wrap the given name in an identical Koin StringQualifier.
 */
package app.ui.value

import org.koin.core.qualifier.StringQualifier

fun create(name: String): StringQualifier {
    return StringQualifier(name)
}

fun createCopy(name: String): StringQualifier {
    return StringQualifier(name)
}
