package pe

/**
 * Being a Function0, it must provide invoke() alongside get().
 */
interface f_2<V> : h_2<V>, Function0<V> {
    fun get(): V
}
