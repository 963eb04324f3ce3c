/*
 * Optional case that holds a non-null value and compares by that value.
 */
package app.option

/**
 * Some - Optional with value
 * @param T
 * @property value
 */
class Some<T : Any>(val value : T) : Optional<T>(){

    override fun get(): T = value

    /**
     * Two Some instances are equal when their values are equal, whatever their declared type
     * parameter.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other is Some<*> -> value == other.value
            else -> false
        }

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Some($value)"
}
