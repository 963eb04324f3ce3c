package coroutines.core

import kotlinx.coroutines.internal.l_2

class ListHead internal constructor() : l_2(), Incomplete {
    /**
     * A list head always reports active and serves as its own list.
     */
    override val isActive: Boolean get() = true
    override val list: ListHead? get() = this
    override fun toString(): String = super.toString()
}
