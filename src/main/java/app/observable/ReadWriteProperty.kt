package app.observable

import kotlin.reflect.KProperty

/**
 * A property which is readable and writable.
 * @param T the type of class containing the property.
 * @param V the type of the property value.
 */
interface ReadWriteProperty<in T, V> {
    /**
     * Returns the value of the property for the given object.
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    fun getValue(thisRef: T, property: KProperty<*>): V
    /**
     * Sets the value of the property for the given object.
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @param value the value to set.
     */
    fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
