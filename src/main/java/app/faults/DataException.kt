/*
 * Exception with no message, cause or fields; only its type distinguishes it.
 */
package app.faults

class DataException : Exception()
