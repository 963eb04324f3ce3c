/*
 * Gives typed access to the views of the card built from the feed_review_item layout. A caller
 * either uses inflate, which creates the layout and hands its root to bind, or passes an existing
 * root straight to bind. bind looks up each of the fifteen required child views by ID in a fixed
 * order. Only when all of them are found does it build a holder whose final fields point at them.
 * The first missing ID stops the search with an exception that names it, and getRoot gives back
 * the CardView root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.button.MaterialButton;

import nl.selsaren.gohere.ui.common.widgets.RatingView;

/**
 * Holds one reference per required child view plus the root. Every field is final and is set once
 * by the private constructor, so instances come only from bind.
 */
public final class FeedReviewItemBinding {
    @NonNull
    public final TextView actionDescription;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView avatarImageSmall;
    @NonNull
    public final View divider;
    /**
     * guideEnd and guideStart are ConstraintLayout guidelines. Guidelines are views in the
     * hierarchy, so bind finds and requires them like any other child.
     */
    @NonNull
    public final Guideline guideEnd;
    @NonNull
    public final Guideline guideStart;
    @NonNull
    public final TextView placeAddress;
    @NonNull
    public final MaterialButton placeBookmark;
    @NonNull
    public final ImageView placeCategoryImage;
    @NonNull
    public final ImageView placeImage;
    @NonNull
    public final TextView placeName;
    @NonNull
    public final RatingView placeRating;
    @NonNull
    public final TextView profileFullname;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so changing
     * this one field can show or hide several views at once.
     */
    @NonNull
    public final Group profileGroup;
    @NonNull
    public final TextView reviewContent;
    /**
     * Reached only through getRoot. bind casts the passed view to CardView, so a layout whose root
     * is another type fails with ClassCastException.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Stores the arguments as given without checks, because bind, the only caller, has already
     * rejected every null lookup.
     */
    private FeedReviewItemBinding(@NonNull CardView rootView, @NonNull TextView actionDescription,
            @NonNull ImageView avatarImage, @NonNull ImageView avatarImageSmall,
            @NonNull View divider, @NonNull Guideline guideEnd, @NonNull Guideline guideStart,
            @NonNull TextView placeAddress, @NonNull MaterialButton placeBookmark,
            @NonNull ImageView placeCategoryImage, @NonNull ImageView placeImage,
            @NonNull TextView placeName, @NonNull RatingView placeRating,
            @NonNull TextView profileFullname, @NonNull Group profileGroup,
            @NonNull TextView reviewContent) {
        this.rootView = rootView;
        this.actionDescription = actionDescription;
        this.avatarImage = avatarImage;
        this.avatarImageSmall = avatarImageSmall;
        this.divider = divider;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.placeAddress = placeAddress;
        this.placeBookmark = placeBookmark;
        this.placeCategoryImage = placeCategoryImage;
        this.placeImage = placeImage;
        this.placeName = placeName;
        this.placeRating = placeRating;
        this.profileFullname = profileFullname;
        this.profileGroup = profileGroup;
        this.reviewContent = reviewContent;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. With true and a null parent,
     * parent.addView throws NullPointerException.
     */
    @NonNull
    public static FeedReviewItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated root itself rather than parent,
        // which is what bind needs. A non-null parent still supplies the layout parameters for the
        // root.
        View root = inflater.inflate(R.layout.feed_review_item, parent, false);
        // Attaching is done by hand after inflation, so the returned binding wraps the card root
        // whether or not it is attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any already inflated view, such as a recycled item view. It inflates nothing and
     * only searches the views below rootView.
     */
    @NonNull
    public static FeedReviewItemBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that, after any break, it still holds the ID
        // whose lookup just failed.
        int id;
        // Each break missingId jumps past the return to the exception code below. The block ends
        // normally only through its return.
        missingId: {
            // Every step assigns id before its lookup. If the order were swapped, a failure would
            // report the previous view's ID.
            id = R.id.action_description;
            TextView actionDescription = ViewBindings.findChildViewById(rootView, id);
            if (actionDescription == null) {
                break missingId;
            }

            id = R.id.avatar_image_view;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.avatar_image_view_small;
            ImageView avatarImageSmall = ViewBindings.findChildViewById(rootView, id);
            if (avatarImageSmall == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.guide_end;
            Guideline guideEnd = ViewBindings.findChildViewById(rootView, id);
            if (guideEnd == null) {
                break missingId;
            }

            id = R.id.guide_start;
            Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
            if (guideStart == null) {
                break missingId;
            }

            id = R.id.place_address;
            TextView placeAddress = ViewBindings.findChildViewById(rootView, id);
            if (placeAddress == null) {
                break missingId;
            }

            id = R.id.place_bookmark;
            MaterialButton placeBookmark = ViewBindings.findChildViewById(rootView, id);
            if (placeBookmark == null) {
                break missingId;
            }

            id = R.id.place_category_image;
            ImageView placeCategoryImage = ViewBindings.findChildViewById(rootView, id);
            if (placeCategoryImage == null) {
                break missingId;
            }

            id = R.id.place_image;
            ImageView placeImage = ViewBindings.findChildViewById(rootView, id);
            if (placeImage == null) {
                break missingId;
            }

            id = R.id.place_name;
            TextView placeName = ViewBindings.findChildViewById(rootView, id);
            if (placeName == null) {
                break missingId;
            }

            id = R.id.place_rating;
            RatingView placeRating = ViewBindings.findChildViewById(rootView, id);
            if (placeRating == null) {
                break missingId;
            }

            id = R.id.profile_fullname;
            TextView profileFullname = ViewBindings.findChildViewById(rootView, id);
            if (profileFullname == null) {
                break missingId;
            }

            id = R.id.profile_group;
            Group profileGroup = ViewBindings.findChildViewById(rootView, id);
            if (profileGroup == null) {
                break missingId;
            }

            id = R.id.review_content;
            TextView reviewContent = ViewBindings.findChildViewById(rootView, id);
            if (reviewContent == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned non-null. The CardView cast happens
            // here, after the lookups, so a wrong root type surfaces only for a layout that has
            // every ID.
            return new FeedReviewItemBinding((CardView) rootView, actionDescription, avatarImage,
                    avatarImageSmall, divider, guideEnd, guideStart, placeAddress, placeBookmark,
                    placeCategoryImage, placeImage, placeName, placeRating, profileFullname,
                    profileGroup, reviewContent);
        }
        // getResourceName turns the numeric ID into its full resource name for a readable message.
        // For example, if place_rating is absent, the lookups up to place_name pass and the
        // message names the place_rating entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
