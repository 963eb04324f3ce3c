/*
 * A review's translated text together with the language it was written in.
 */
package app.user.model

data class TranslatedReview(
        val text: String,
        val originalLanguage: String
)
