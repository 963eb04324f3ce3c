/*
 * Interface combining KProperty and Function1 and adding a keyed get; inside it, a_2 names the
 * nested interface, not pe.a_2.
 */
package pe

import kotlin.reflect.KProperty

interface g_2<T, V> : KProperty<V>, Function1<T, V> {
    fun get(key: T): V
    fun j(): a_2<T, V>

    interface a_2<T, V> : d_2<V>, Function1<T, V>
}
