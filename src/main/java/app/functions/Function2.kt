/*
 * Declares a two-argument function type: invoke takes P1 and P2, returns R.
 */
package app.functions

interface Function2<in P1, in P2, out R> : kotlin.Function<R> {

    operator fun invoke(p1: P1, p2: P2): R
}
