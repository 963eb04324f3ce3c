package app.injection

import kotlin.reflect.KClass
import app.ui.value.NamedValue
import yk.getFullName

fun createKey(
    clazz: KClass<*>,
    qualifier: NamedValue?,
    scopeQualifier: NamedValue,
): String {
    // A null qualifier and an empty qualifier value give the same key, so they resolve to one
    // instance.
    val value = qualifier?.value ?: ""
    return "${clazz.getFullName()}:$value:$scopeQualifier"
}
