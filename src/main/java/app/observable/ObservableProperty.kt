package app.observable

import kotlin.reflect.KProperty

/**
 * Observes changes on V property
 *
 * @param V the type of the property value.
 */
abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    private var value = initialValue

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // If beforeChange returns false, the stored value stays and afterChange is not called.
        if (beforeChange(property, oldValue, value)) {
            // The value is stored before afterChange runs, so reading the property inside
            // afterChange gives the new value. Both hooks run even when the new value equals the
            // old one.
            this.value = value
            afterChange(property, oldValue, value)
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    /**
     * Called before the value change
     * @param property
     * @param oldValue
     * @param newValue
     * @return false to veto the change
     */
    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V) : Boolean = true

    /**
     * Called when the value was changed
     * @param property
     * @param oldValue
     * @param newValue
     */
    protected abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)
}
