/*
 * Lock-free linked list head that also serves as an Incomplete state, always reporting itself
 * active and being its own list.
 */
package coroutines.core

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListHead

@OptIn(InternalCoroutinesApi::class)
class ListHead internal constructor() : LockFreeLinkedListHead(), Incomplete {
    override val isActive: Boolean get() = true
    override val list: ListHead? get() = this
    override fun toString(): String = super.toString()
}
