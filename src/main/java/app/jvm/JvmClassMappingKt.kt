/*
 * Extension helpers that convert between KClass and java.lang.Class through Kotlin's internal JVM
 * reflection classes.
 */
package app.jvm

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Requires the KClass to be a ClassBasedDeclarationContainer; any other implementation makes the
 * cast throw ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.getJavaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>

// Primitive classes are mapped to their boxed wrapper classes
fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    val jClass: Class<T> = getJavaClass()
    // Non-primitive classes return unchanged. Int::class maps to the primitive named "int", which
    // the switch turns into java.lang.Integer.
    if (!jClass.isPrimitive) return jClass
    @Suppress("UNCHECKED_CAST")
    return when (jClass.name) {
        "boolean" -> Boolean::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.java
        else -> jClass
    } as Class<T>
}

/**
 * Reflection.getOrCreateKotlinClass supplies the KClass, and the unchecked cast restores T.
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> Class<T>.kotlinClass: KClass<T> inline get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
