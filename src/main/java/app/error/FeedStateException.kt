/*
 * Unchecked exception with no message or cause of its own.
 */
package app.error

class FeedStateException : RuntimeException()
