/*
 * Singleton Optional holding no value; get always returns null.
 */
package app.option

/**
 * Empty Optional
 *
 */
object None : Optional<Nothing>(){

    override fun get(): Nothing? = null

    override fun toString(): String = "None"
}
