/*
 * Binds the screen built around a CoordinatorLayout root to nine child views: a bottom sheet
 * frame, a button container, a location-unavailable button, a map content frame, two floating
 * action buttons, a MaterialCardView, a title and a ViewPager2. The caller passes an already
 * inflated root to bind. bind looks the children up in order, throws for the first missing ID, and
 * otherwise returns a binding whose getRoot gives that root back. The root is also stored a second
 * time as the coordinator field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.gohere.kilivilla.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class NearbyMapBinding {
    @NonNull
    public final FrameLayout bottomSheet;
    @NonNull
    public final ConstraintLayout buttonContainer;
    @NonNull
    public final Button locationUnavailableButton;
    /**
     * Not a child lookup: it refers to the same object as rootView, so getRoot() and coordinator
     * return the same view.
     */
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final FloatingActionButton nearbyMapAddReview;
    @NonNull
    public final FloatingActionButton nearbyMapMyLocation;
    @NonNull
    public final MaterialCardView placeCard;
    @NonNull
    public final TextView promotedListTitle;
    @NonNull
    public final FrameLayout mapContent;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * bind passes its arguments in this parameter order, with mapContent before coordinator.
     * bottomSheet and mapContent are both FrameLayout, and the two floating action buttons share a
     * type, so swapping either pair would still compile but bind the wrong views.
     */
    private NearbyMapBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout bottomSheet,
            @NonNull ConstraintLayout buttonContainer,
            @NonNull Button locationUnavailableButton,
            @NonNull FrameLayout mapContent,
            @NonNull CoordinatorLayout coordinator,
            @NonNull FloatingActionButton nearbyMapAddReview,
            @NonNull FloatingActionButton nearbyMapMyLocation,
            @NonNull MaterialCardView placeCard,
            @NonNull TextView promotedListTitle,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.buttonContainer = buttonContainer;
        this.locationUnavailableButton = locationUnavailableButton;
        this.mapContent = mapContent;
        this.coordinator = coordinator;
        this.nearbyMapAddReview = nearbyMapAddReview;
        this.nearbyMapMyLocation = nearbyMapMyLocation;
        this.placeCard = placeCard;
        this.promotedListTitle = promotedListTitle;
        this.viewPager = viewPager;
    }

    /**
     * Returns the same object as the coordinator field.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NearbyMapBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.bottom_sheet;
            FrameLayout bottomSheet = ViewBindings.findChildViewById(view, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.button_container;
            ConstraintLayout buttonContainer = ViewBindings.findChildViewById(view, id);
            if (buttonContainer == null) {
                break missingId;
            }

            // This ID is camelCase while its neighbours are snake_case. The lookup must use the
            // layout's exact spelling.
            id = R.id.locationUnavailableButton;
            Button locationUnavailableButton = ViewBindings.findChildViewById(view, id);
            if (locationUnavailableButton == null) {
                break missingId;
            }

            id = R.id.map_content;
            FrameLayout mapContent = ViewBindings.findChildViewById(view, id);
            if (mapContent == null) {
                break missingId;
            }

            // The root view itself is also exposed as the coordinator.
            CoordinatorLayout coordinator = (CoordinatorLayout) view;

            // The root cast above runs before this lookup. A non-coordinator root therefore fails
            // with ClassCastException even when later IDs are missing.
            id = R.id.nearby_map_add_review;
            FloatingActionButton nearbyMapAddReview = ViewBindings.findChildViewById(view, id);
            if (nearbyMapAddReview == null) {
                break missingId;
            }

            id = R.id.nearby_map_my_location;
            FloatingActionButton nearbyMapMyLocation = ViewBindings.findChildViewById(view, id);
            if (nearbyMapMyLocation == null) {
                break missingId;
            }

            id = R.id.place_card;
            MaterialCardView placeCard = ViewBindings.findChildViewById(view, id);
            if (placeCard == null) {
                break missingId;
            }

            id = R.id.promoted_list_title;
            TextView promotedListTitle = ViewBindings.findChildViewById(view, id);
            if (promotedListTitle == null) {
                break missingId;
            }

            // The ID is viewpager, all lower case, while the field is viewPager.
            id = R.id.viewpager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast again here. Either both casts succeed, or the earlier one has
            // already thrown.
            return new NearbyMapBinding((CoordinatorLayout) view, bottomSheet, buttonContainer,
                    locationUnavailableButton, mapContent, coordinator, nearbyMapAddReview,
                    nearbyMapMyLocation, placeCard, promotedListTitle, viewPager);
        }
        // Reached only via a break, with id holding the failed lookup. For example, the message
        // names place_card when the card is absent but all earlier views exist.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
