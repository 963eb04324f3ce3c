/*
 * Base for serializable function objects that carry an arity and print through Kotlin's lambda
 * rendering.
 */
package runtime.support

import java.io.Serializable
import kotlin.jvm.internal.Reflection as KotlinReflection

abstract class AbstractFunction<out R>(override val arity: Int) : FunctionWithArity<R>, Serializable {
    override fun toString(): String{
        return KotlinReflection.renderLambdaToString(this)
    }
}
