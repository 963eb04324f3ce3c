/*
 * Holds an optional callback on a value of type T, compared and hashed by that callback alone.
 */
package app.injection

class CloseCallbacks<T>(val onClose: ((T) -> Unit)? = null) {
    override fun toString(): String {
        return "Callbacks(onClose=$onClose)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Type arguments are erased, so only the callback decides equality.
        if (other !is CloseCallbacks<*>) return false
        if (onClose != other.onClose) return false
        return true
    }

    override fun hashCode(): Int {
        return onClose?.hashCode() ?: 0
    }
}
