/*
 * Launches CreateReviewActivity with extras built from a WriteReview and turns its result back
 * into a Review, or null when the screen does not finish with RESULT_OK.
 */
package app.review.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import nl.selsaren.gohere.ui.reviews.create.CreateReviewActivity
import app.model2.Review
import review.WriteReview

class CreateReviewContract : ActivityResultContract<WriteReview, Review?>() {

    override fun createIntent(context: Context, input: WriteReview): Intent =
        Intent(context, CreateReviewActivity::class.java).putExtras(
            CreateReviewActivity.createArguments(input)
        )

    override fun parseResult(resultCode: Int, intent: Intent?): Review? {
        // A cancelled screen, a null intent and a missing extra all yield null.
        return if (resultCode != Activity.RESULT_OK) null
        else intent?.getParcelableExtra<Review>("newly_created_review")
    }
}
