package pe

/**
 * Implementers must supply a() returning a String and the predicate b.
 */
interface b_2<T> : c_2 {
    fun a(): String
    fun b(value: Any?): Boolean
}
