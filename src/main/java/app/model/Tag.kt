/*
 * Holds one private string and exposes no properties or methods of its own.
 */
package app.model

class Tag(private val tag: String)
