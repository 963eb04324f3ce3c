package runtime.support

import core.Function

/**
 * A Function that also exposes its arity.
 */
interface FunctionWithArity<out R> : Function<R> {
    val arity: Int
}
