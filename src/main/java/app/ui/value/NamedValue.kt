/*
 * Declares one read-only string value for implementing types to expose.
 */
package app.ui.value

interface NamedValue {
    public val value: String
}
