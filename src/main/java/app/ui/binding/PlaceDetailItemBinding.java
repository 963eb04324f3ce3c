/*
 * Gives typed access to the row built from place_detail_item: a ConstraintLayout holding place
 * name, address, distance, category, opening days and hours, two rating views, a profile image and
 * a set of buttons. inflate creates the row and passes its root to bind, and callers with an
 * existing row call bind directly. bind resolves twenty-four required child views one after
 * another, each time first recording the ID it is about to search for. It constructs the binding
 * only after the last view is found. If any view is absent, the recorded ID becomes a resource
 * name in the exception message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.button.MaterialButton;

import nl.selsaren.gohere.ui.common.widgets.RatingView;

public final class PlaceDetailItemBinding {
    /**
     * A ConstraintLayout Flow helper arranges the views it references. Because it is a view with
     * an ID, bind requires it just like the buttons.
     */
    @NonNull
    public final Flow actionButtonsFlow;
    @NonNull
    public final Button addReviewButton;
    @NonNull
    public final Button affiliateButton;
    @NonNull
    public final Button callButton;
    /**
     * categoryGroup, placeOpeningsGroup and ratingGroup are Groups. Setting one Group's visibility
     * changes every view that Group references.
     */
    @NonNull
    public final Group categoryGroup;
    @NonNull
    public final ImageView categoryImage;
    @NonNull
    public final TextView categoryName;
    @NonNull
    public final Button directionButton;
    @NonNull
    public final TextView placeAddress;
    @NonNull
    public final MaterialButton placeBookmark;
    @NonNull
    public final TextView placeDistance;
    @NonNull
    public final TextView placeName;
    @NonNull
    public final TextView placeOpeningDays;
    @NonNull
    public final TextView placeOpeningHours;
    /**
     * A Barrier positions itself past the views it references. It is still a view in the
     * hierarchy, so bind fails if it is missing.
     */
    @NonNull
    public final Barrier placeOpeningHoursBarrier;
    @NonNull
    public final Group placeOpeningsGroup;
    /**
     * placeBookmark and placeOpeningsToggle are typed as MaterialButton, while the other buttons
     * are typed only as Button.
     */
    @NonNull
    public final MaterialButton placeOpeningsToggle;
    /**
     * There are two RatingView fields: placeRating comes from place_rating, and ratingBar comes
     * from rating_bar.
     */
    @NonNull
    public final RatingView placeRating;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final TextView rateAndReviewTitle;
    @NonNull
    public final RatingView ratingBar;
    @NonNull
    public final Group ratingGroup;
    @NonNull
    public final Button uberButton;
    @NonNull
    public final Button websiteButton;
    /**
     * Stored as a ConstraintLayout because bind casts the root to it. The row's root must
     * therefore be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Several neighbouring parameters share a type, such as the Button run from addReviewButton to
     * callButton and the three Groups. The call in bind must keep this order, since a swap would
     * compile yet bind the wrong views.
     */
    private PlaceDetailItemBinding(@NonNull ConstraintLayout rootView, @NonNull Flow actionButtonsFlow,
            @NonNull Button addReviewButton, @NonNull Button affiliateButton,
            @NonNull Button callButton, @NonNull Group categoryGroup,
            @NonNull ImageView categoryImage, @NonNull TextView categoryName,
            @NonNull Button directionButton, @NonNull TextView placeAddress,
            @NonNull MaterialButton placeBookmark, @NonNull TextView placeDistance,
            @NonNull TextView placeName, @NonNull TextView placeOpeningDays,
            @NonNull TextView placeOpeningHours, @NonNull Barrier placeOpeningHoursBarrier,
            @NonNull Group placeOpeningsGroup, @NonNull MaterialButton placeOpeningsToggle,
            @NonNull RatingView placeRating, @NonNull ImageView profileImage,
            @NonNull TextView rateAndReviewTitle, @NonNull RatingView ratingBar,
            @NonNull Group ratingGroup, @NonNull Button uberButton,
            @NonNull Button websiteButton) {
        this.rootView = rootView;
        this.actionButtonsFlow = actionButtonsFlow;
        this.addReviewButton = addReviewButton;
        this.affiliateButton = affiliateButton;
        this.callButton = callButton;
        this.categoryGroup = categoryGroup;
        this.categoryImage = categoryImage;
        this.categoryName = categoryName;
        this.directionButton = directionButton;
        this.placeAddress = placeAddress;
        this.placeBookmark = placeBookmark;
        this.placeDistance = placeDistance;
        this.placeName = placeName;
        this.placeOpeningDays = placeOpeningDays;
        this.placeOpeningHours = placeOpeningHours;
        this.placeOpeningHoursBarrier = placeOpeningHoursBarrier;
        this.placeOpeningsGroup = placeOpeningsGroup;
        this.placeOpeningsToggle = placeOpeningsToggle;
        this.placeRating = placeRating;
        this.profileImage = profileImage;
        this.rateAndReviewTitle = rateAndReviewTitle;
        this.ratingBar = ratingBar;
        this.ratingGroup = ratingGroup;
        this.uberButton = uberButton;
        this.websiteButton = websiteButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent is accepted only with attachToParent false. With true, parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static PlaceDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the row itself, which is what bind
        // requires. parent, if given, only supplies layout parameters.
        View root = inflater.inflate(R.layout.place_detail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaceDetailItemBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.action_buttons_flow;
            // findChildViewById is generic, so the assignment checks the type. A view of another
            // class under this ID throws ClassCastException instead of reaching the missing-view
            // message.
            Flow actionButtonsFlow = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonsFlow == null) {
                break missingId;
            }

            // The field addReviewButton is filled from the ID add_review.
            id = R.id.add_review;
            Button addReviewButton = ViewBindings.findChildViewById(rootView, id);
            if (addReviewButton == null) {
                break missingId;
            }

            id = R.id.affiliate_button;
            Button affiliateButton = ViewBindings.findChildViewById(rootView, id);
            if (affiliateButton == null) {
                break missingId;
            }

            id = R.id.call_button;
            Button callButton = ViewBindings.findChildViewById(rootView, id);
            if (callButton == null) {
                break missingId;
            }

            id = R.id.category_group;
            Group categoryGroup = ViewBindings.findChildViewById(rootView, id);
            if (categoryGroup == null) {
                break missingId;
            }

            id = R.id.category_image;
            ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
            if (categoryImage == null) {
                break missingId;
            }

            id = R.id.category_name;
            TextView categoryName = ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) {
                break missingId;
            }

            id = R.id.direction_button;
            Button directionButton = ViewBindings.findChildViewById(rootView, id);
            if (directionButton == null) {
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

            id = R.id.place_distance;
            TextView placeDistance = ViewBindings.findChildViewById(rootView, id);
            if (placeDistance == null) {
                break missingId;
            }

            id = R.id.place_name;
            TextView placeName = ViewBindings.findChildViewById(rootView, id);
            if (placeName == null) {
                break missingId;
            }

            id = R.id.place_opening_days;
            TextView placeOpeningDays = ViewBindings.findChildViewById(rootView, id);
            if (placeOpeningDays == null) {
                break missingId;
            }

            id = R.id.place_opening_hours;
            TextView placeOpeningHours = ViewBindings.findChildViewById(rootView, id);
            if (placeOpeningHours == null) {
                break missingId;
            }

            // Helpers such as this Barrier are looked up exactly like ordinary views. Removing one
            // from the layout makes every bind call throw.
            id = R.id.place_opening_hours_barrier;
            Barrier placeOpeningHoursBarrier = ViewBindings.findChildViewById(rootView, id);
            if (placeOpeningHoursBarrier == null) {
                break missingId;
            }

            id = R.id.place_openings_group;
            Group placeOpeningsGroup = ViewBindings.findChildViewById(rootView, id);
            if (placeOpeningsGroup == null) {
                break missingId;
            }

            id = R.id.place_openings_toggle;
            MaterialButton placeOpeningsToggle = ViewBindings.findChildViewById(rootView, id);
            if (placeOpeningsToggle == null) {
                break missingId;
            }

            id = R.id.place_rating;
            RatingView placeRating = ViewBindings.findChildViewById(rootView, id);
            if (placeRating == null) {
                break missingId;
            }

            id = R.id.profile_image;
            ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            id = R.id.rate_and_review_title;
            TextView rateAndReviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (rateAndReviewTitle == null) {
                break missingId;
            }

            id = R.id.rating_bar;
            RatingView ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.rating_group;
            Group ratingGroup = ViewBindings.findChildViewById(rootView, id);
            if (ratingGroup == null) {
                break missingId;
            }

            id = R.id.uber_button;
            Button uberButton = ViewBindings.findChildViewById(rootView, id);
            if (uberButton == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the return below means all twenty-four views were
            // found.
            id = R.id.website_button;
            Button websiteButton = ViewBindings.findChildViewById(rootView, id);
            if (websiteButton == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only here, after every lookup has passed.
            return new PlaceDetailItemBinding((ConstraintLayout) rootView, actionButtonsFlow,
                    addReviewButton, affiliateButton, callButton, categoryGroup, categoryImage,
                    categoryName, directionButton, placeAddress, placeBookmark, placeDistance,
                    placeName, placeOpeningDays, placeOpeningHours, placeOpeningHoursBarrier,
                    placeOpeningsGroup, placeOpeningsToggle, placeRating, profileImage,
                    rateAndReviewTitle, ratingBar, ratingGroup, uberButton, websiteButton);
        }
        // For example, if rate_and_review_title is missing, id holds that ID and the message names
        // it, even when later views such as website_button are also absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means no caller gets a binding with absent views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
