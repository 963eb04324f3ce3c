/*
 * Exposes a nullable text value, so callers must handle null.
 */
package app.network

interface TextProvider {

    val text: String?
}
