/*
 * Unchecked exception that carries no message and no cause.
 */
package app.error

class FeedException : RuntimeException()
