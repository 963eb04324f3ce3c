package pe

import kotlin.reflect.KProperty

/**
 * Combines g_2 and KProperty over V, adding no members.
 */
interface e_2<T, V> : g_2<T, V>, KProperty<V>
