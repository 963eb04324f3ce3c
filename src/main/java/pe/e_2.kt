package pe

/**
 * Combines g_2 and h_2 over V, adding no members.
 */
interface e_2<T, V> : g_2<T, V>, h_2<V>
