/*
 * A contract only: implementers decide when they are active and whether they hold a list.
 */
package coroutines.core

/**
 * State that is not final yet: whether it is active and the list of handlers it holds.
 */
interface Incomplete {
    val isActive: Boolean
    val list: ListHead?
}
