/*
 * Exception subclass storing only its message, with no cause or fields.
 */
package app.failures

class StorageException(msg: String) : Exception(msg)
