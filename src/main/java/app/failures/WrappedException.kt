/*
 * Exception carrying a message plus the given Exception as its cause.
 */
package app.failures

class WrappedException(msg: String, parent: Exception) : Exception(msg, parent)
