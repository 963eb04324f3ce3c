/*
 * Validation error whose message joins every data value by newlines, with per-key access to list
 * values as strings.
 */
package api.errors

data class ApiValidationException(
    private val data: Map<String, Any>
) : RuntimeException(
    data.values.joinToString("\n")
) {
    /**
     * Returns null when the key is absent or its value is not a list.
     */
    fun getValues(key: String): List<String>? {
        return getAllValues()[key]
    }

    fun getAllValues(): Map<String, List<String>> {
        // Non-list entries are dropped, and each element becomes its toString, so listOf(3) gives
        // ["3"].
        return data.filterValues { it is List<*> }.mapValues { entry -> (entry.value as List<*>).map { it.toString() } }
    }
}
