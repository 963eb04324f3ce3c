package data.api

import java.util.Locale

import app.model2.Translation

import io.reactivex.Single
/**
 * Per loadLocale's own doc, fallback is used when the requested locale does not exist.
 */
interface LocaleApi {

    /**
     * Retrieve the contents of a locale.
     *
     * @param fallback the fallback to use if the locale does not exist
     * @param locale the locale to retrieve
     * @return the contents of a locale
     */
    fun translateReview(reviewId: String, to: Locale): Single<Translation>
}
