/*
 * A single shared exception instance with no message and no cause.
 */
package api.errors

object StopSignal : RuntimeException()
