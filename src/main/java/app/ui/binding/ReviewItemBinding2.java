/*
 * Binds one review entry rooted at a ConstraintLayout: an avatar image, a full-name text, a rating
 * view, a date text, the review content text, a translated-content text, a toggle-translation
 * button, a translate-from text, an image grid and two layout barriers. inflate creates the entry
 * from the reviews_review_item layout, optionally adds it to a parent and passes it to bind. bind
 * resolves eleven children by id in a fixed order and throws naming the first one missing. Callers
 * then reach every view through the public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.gohere.kilivilla.R;

import nl.selsaren.gohere.ui.common.widgets.ImageGrid;
import nl.selsaren.gohere.ui.common.widgets.RatingView;

import androidx.viewbinding.ViewBindings;

public final class ReviewItemBinding2 {

    private final ConstraintLayout rootView;

    public final ImageView avatarImage;

    public final ImageGrid imageGrid;

    public final TextView fullNameText;

    public final RatingView ratingView;

    /**
     * A ConstraintLayout Barrier, an invisible helper that positions itself at the edge of the
     * views it references; it is bound so code can reach it, though it draws nothing.
     */
    public final Barrier ratingReviewDateBarrier;

    public final TextView reviewContentText;

    public final Barrier reviewContentBarrier;

    public final TextView reviewContentTranslatedText;

    public final TextView reviewDateText;

    public final Button toggleTranslationButton;

    public final TextView translateFromText;

    private ReviewItemBinding2(
            ConstraintLayout rootView,
            ImageView avatarImage,
            ImageGrid imageGrid,
            TextView fullNameText,
            RatingView ratingView,
            Barrier ratingReviewDateBarrier,
            TextView reviewContentText,
            Barrier reviewContentBarrier,
            TextView reviewContentTranslatedText,
            TextView reviewDateText,
            Button toggleTranslationButton,
            TextView translateFromText) {

        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.imageGrid = imageGrid;
        this.fullNameText = fullNameText;
        this.ratingView = ratingView;
        this.ratingReviewDateBarrier = ratingReviewDateBarrier;
        this.reviewContentText = reviewContentText;
        this.reviewContentBarrier = reviewContentBarrier;
        this.reviewContentTranslatedText = reviewContentTranslatedText;
        this.reviewDateText = reviewDateText;
        this.toggleTranslationButton = toggleTranslationButton;
        this.translateFromText = translateFromText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with the attach flag forced to false so that parent only supplies
     * layout params; when attachToParent is true the view is added with addView, which keeps the
     * returned root as the item view itself rather than parent.
     */
    public static ReviewItemBinding2 inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reviews_review_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in id order avatar_image_view, image_grid, profile_fullname, rating,
     * rating_review_date_barrier, review_content, review_content_barrier,
     * review_content_translated, review_date, toggle_translation, translate_from; each is nested
     * in the success of the previous one, so exactly one id, the first absent, is named on
     * failure.
     */
    public static ReviewItemBinding2 bind(View rootView) {
        int id = R.id.avatar_image_view;
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatar_image_view);
        if (avatarImage != null) {
            id = R.id.image_grid;
            ImageGrid imageGrid = ViewBindings.findChildViewById(rootView, R.id.image_grid);
            if (imageGrid != null) {
                id = R.id.profile_fullname;
                TextView fullNameText = ViewBindings.findChildViewById(rootView, R.id.profile_fullname);
                if (fullNameText != null) {
                    // The field is ratingView but the id is rating, the same id name that
                    // ProfileBinding looks up as its RatingView.
                    id = R.id.rating;
                    RatingView ratingView = ViewBindings.findChildViewById(rootView, R.id.rating);
                    if (ratingView != null) {
                        id = R.id.rating_review_date_barrier;
                        Barrier ratingReviewDateBarrier = ViewBindings.findChildViewById(rootView, R.id.rating_review_date_barrier);
                        if (ratingReviewDateBarrier != null) {
                            id = R.id.review_content;
                            TextView reviewContentText = ViewBindings.findChildViewById(rootView, R.id.review_content);
                            if (reviewContentText != null) {
                                id = R.id.review_content_barrier;
                                Barrier reviewContentBarrier = ViewBindings.findChildViewById(rootView, R.id.review_content_barrier);
                                if (reviewContentBarrier != null) {
                                    // If review_content_translated is missing, the message names
                                    // it even when review_date, toggle_translation and
                                    // translate_from are also absent, since those lookups never
                                    // run.
                                    id = R.id.review_content_translated;
                                    TextView reviewContentTranslatedText = ViewBindings.findChildViewById(rootView, R.id.review_content_translated);
                                    if (reviewContentTranslatedText != null) {
                                        id = R.id.review_date;
                                        TextView reviewDateText = ViewBindings.findChildViewById(rootView, R.id.review_date);
                                        if (reviewDateText != null) {
                                            id = R.id.toggle_translation;
                                            Button toggleTranslationButton = ViewBindings.findChildViewById(rootView, R.id.toggle_translation);
                                            if (toggleTranslationButton != null) {
                                                id = R.id.translate_from;
                                                TextView translateFromText = ViewBindings.findChildViewById(rootView, R.id.translate_from);
                                                if (translateFromText != null) {
                                                    // Reached only with all eleven views found; the root
                                                    // is cast to ConstraintLayout here, and the
                                                    // arguments follow the constructor's positional
                                                    // order, where several TextView parameters could be
                                                    // swapped without a compile error.
                                                    return new ReviewItemBinding2((ConstraintLayout) rootView,
                                                            avatarImage, imageGrid, fullNameText, ratingView, ratingReviewDateBarrier,
                                                            reviewContentText, reviewContentBarrier, reviewContentTranslatedText,
                                                            reviewDateText, toggleTranslationButton, translateFromText);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The failing id is turned into its full package:type/entry resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
