/*
 * Interface combining KProperty and Function0 over V and adding a parameterless get returning V.
 */
package pe

import kotlin.reflect.KProperty

interface f_2<V> : KProperty<V>, Function0<V> {
    fun get(): V
}
