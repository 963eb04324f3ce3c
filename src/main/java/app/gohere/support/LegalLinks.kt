/*
 * Maps the two supported legal-document keys to their web pages; any other key throws
 * IllegalArgumentException.
 */
package app.gohere.support

object LegalLinks {
    fun getLegalUrl(key: String): String = when (key) {
        "terms-of-service" -> "https://portal.example/share/sample-venue/docs/terms-of-use/"
        "privacy-policy" -> "https://portal.example/share/sample-venue/docs/privacy-policy/"
        else -> throw IllegalArgumentException("Unsupported linkify key: $key")
    }
}
