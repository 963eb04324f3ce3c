/*
 * Supplies the id that the diff callback compares to match items.
 */
package app.cells

interface Identifiable {
    val id: String
}
