/*
 * Extends FunctionBase and redeclares its arity for implementers such as AbstractFunction.
 */
package runtime.support

import kotlin.jvm.internal.FunctionBase

interface FunctionWithArity<out R> : FunctionBase<R> {
    override val arity: Int
}
