/*
 * Gives HomeActivity named checks and reads for its two launch extras and keeps the extra keys
 * private to this object. Callers test with an is-method, then parse.
 */
package app.ui.home

import android.content.Intent
import app.model2.Review

/**
 * Reads what HomeActivity was started for from its intent extras: a review to open
 * (HomeActivity.startWithReview) or a shared bucket list (HomeActivity.startWithBucketList).
 */
object IntentParser {

    /** The extra HomeActivity.startWithReview puts the review under. */
    private const val KEY_REVIEW = "bundle_key_clear_tab"

    /** The extra HomeActivity.startWithBucketList puts the list id under. */
    private const val KEY_BUCKET_LIST_ID = "bundle_key_bucket_list_id"

    fun isReviewIntent(intent: Intent): Boolean = intent.hasExtra(KEY_REVIEW)

    /**
     * Null when the extra is absent, while isReviewIntent only tests that the key exists.
     */
    fun parseReview(intent: Intent): Review? = intent.getParcelableExtra(KEY_REVIEW)

    fun isBucketListIntent(intent: Intent): Boolean = intent.hasExtra(KEY_BUCKET_LIST_ID)

    fun parseBucketListId(intent: Intent): String? = intent.getStringExtra(KEY_BUCKET_LIST_ID)
}
