/*
 * Binds the place_item layout, whose ConstraintLayout root holds the place name, image, captions,
 * bookmark button, rating view, two barriers and an included review. inflate creates the layout
 * and passes its root to bind. bind looks up ten ids in a fixed order and wraps the last_review
 * include in ReviewItemBinding2. It either returns the finished binding or throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.gohere.kilivilla.R;

import com.google.android.material.button.MaterialButton;

import nl.selsaren.gohere.ui.common.widgets.RatingView;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of place_item, including the nested ReviewItemBinding2 for the last_review
 * include; all fields are non-null once bind returns.
 */
public final class PlaceItemBinding {
    /**
     * Readable only through getRoot, typed as ConstraintLayout so callers need no cast.
     */
    private final ConstraintLayout rootView;

    public final TextView caption;
    public final TextView captionBold;
    public final ImageView categoryImage;
    /**
     * A nested binding for the included review layout; its views are reached as lastReview's own
     * fields.
     */
    public final ReviewItemBinding2 lastReview;
    public final MaterialButton placeBookmark;
    public final ImageView placeImage;
    public final TextView placeName;
    public final RatingView ratingBar;
    public final Barrier subtitleBarrier;
    public final Barrier subtitleBarrier2;


    private PlaceItemBinding(ConstraintLayout rootView, TextView caption, TextView captionBold, ImageView categoryImage, ReviewItemBinding2 lastReview, MaterialButton placeBookmark, ImageView placeImage, TextView placeName, RatingView ratingBar, Barrier subtitleBarrier, Barrier subtitleBarrier2) {
        this.rootView = rootView;

        this.caption = caption;
        this.captionBold = captionBold;
        this.categoryImage = categoryImage;
        this.lastReview = lastReview;
        this.placeBookmark = placeBookmark;
        this.placeImage = placeImage;
        this.placeName = placeName;
        this.ratingBar = ratingBar;
        this.subtitleBarrier = subtitleBarrier;
        this.subtitleBarrier2 = subtitleBarrier2;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PlaceItemBinding bind(View view) {
        // Tracks the id of the lookup in progress; if place_image is missing, control reaches the
        // throw with id equal to R.id.place_image, and every earlier id has already been found.
        int id;
        id = R.id.caption;
        TextView caption = (TextView) ViewBindings.findChildViewById(view, R.id.caption);
        if (caption != null) {
            id = R.id.caption_bold;
            TextView captionBold = (TextView) ViewBindings.findChildViewById(view, R.id.caption_bold);
            if (captionBold != null) {
                id = R.id.category_image;
                ImageView categoryImage = (ImageView) ViewBindings.findChildViewById(view, R.id.category_image);
                if (categoryImage != null) {
                    id = R.id.last_review;
                    // Fetched as a plain View because it is an included layout; it is wrapped by
                    // ReviewItemBinding2.bind, which applies its own required-child checks and may
                    // throw first.
                    View lastReview = ViewBindings.findChildViewById(view, R.id.last_review);
                    if (lastReview != null) {
                        // Any exception raised here comes from ReviewItemBinding2.bind, not from
                        // the missing-view throw at the end of this method.
                        ReviewItemBinding2 lastReviewBinding = ReviewItemBinding2.bind(lastReview);
                        id = R.id.place_bookmark;
                        MaterialButton placeBookmark = (MaterialButton) ViewBindings.findChildViewById(view, R.id.place_bookmark);
                        if (placeBookmark != null) {
                            id = R.id.place_image;
                            ImageView placeImage = (ImageView) ViewBindings.findChildViewById(view, R.id.place_image);
                            if (placeImage != null) {
                                id = R.id.place_name;
                                TextView placeName = (TextView) ViewBindings.findChildViewById(view, R.id.place_name);
                                if (placeName != null) {
                                    id = R.id.rating_bar;
                                    RatingView ratingBar = (RatingView) ViewBindings.findChildViewById(view, R.id.rating_bar);
                                    if (ratingBar != null) {
                                        id = R.id.subtitle_barrier;
                                        // Barriers carry no content but are still looked up as
                                        // required views, so removing either from the layout makes
                                        // bind throw.
                                        Barrier subtitleBarrier = (Barrier) ViewBindings.findChildViewById(view, R.id.subtitle_barrier);
                                        if (subtitleBarrier != null) {
                                            id = R.id.subtitle_barrier2;
                                            Barrier subtitleBarrier2 = (Barrier) ViewBindings.findChildViewById(view, R.id.subtitle_barrier2);
                                            if (subtitleBarrier2 != null) {

                                                // The root view is cast to ConstraintLayout, and the
                                                // lastReview slot receives the wrapping binding
                                                // rather than the raw include view.
                                                return new PlaceItemBinding((ConstraintLayout) view, caption, captionBold, categoryImage, lastReviewBinding, placeBookmark, placeImage, placeName, ratingBar, subtitleBarrier, subtitleBarrier2);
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
        // Reached only when some lookup returned null; getResourceName turns the id into its full
        // package:id/entry name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PlaceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets parent's layout params apply to the root;
        // the optional addView then attaches it, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.place_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
