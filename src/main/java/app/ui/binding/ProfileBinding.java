/*
 * Binds a profile screen rooted at a ConstraintLayout: an app bar, a toolbar, a title, a loading
 * indicator, a NestedScrollView main container, a profile image, a pictures RecyclerView with its
 * title, a rating view with its group and title, a review content input with its title, and an
 * add-review button. bind resolves these fifteen child views by id, each lookup nested inside the
 * success of the one before, and only then builds the binding. The first missing id ends the
 * search with a NullPointerException naming it. getRoot returns the root ConstraintLayout given to
 * bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.selsaren.gohere.ui.common.widgets.RatingView;

import androidx.viewbinding.ViewBindings;

public final class ProfileBinding {

    /**
     * The same view object passed to bind, cast to ConstraintLayout and returned by getRoot.
     */
    private final ConstraintLayout rootView;

    public final Button addReviewButton;

    public final AppBarLayout appBarLayout;

    public final CircularProgressIndicator loadingIndicator;

    /**
     * Only located here; any scrolling behaviour comes from the view itself and its layout
     * attributes.
     */
    public final NestedScrollView mainContainer;

    /**
     * A RecyclerView found under picture_container; bind sets no adapter or layout manager on it.
     */
    public final RecyclerView pictureContainer;

    public final TextView picturesTitleText;

    public final ImageView profileImage;

    public final RatingView ratingView;

    /**
     * A ConstraintLayout Group, which applies visibility and elevation changes to the views it
     * references, looked up by the id rating_group.
     */
    public final Group ratingGroup;

    public final TextView ratingTitleText;

    public final TextInputEditText reviewContentEditText;

    public final TextInputLayout reviewContentInputLayout;

    public final TextView reviewContentTitleText;

    public final TextView titleText;

    public final MaterialToolbar toolbar;

    /**
     * Parameters follow the same order as the lookups in bind, which runs alphabetically by id
     * name; bind passes them positionally, so same-typed TextView parameters such as
     * picturesTitleText, ratingTitleText, reviewContentTitleText and titleText can be swapped
     * without a compile error.
     */
    private ProfileBinding(
            ConstraintLayout rootView,
            Button addReviewButton,
            AppBarLayout appBarLayout,
            CircularProgressIndicator loadingIndicator,
            NestedScrollView mainContainer,
            RecyclerView pictureContainer,
            TextView picturesTitleText,
            ImageView profileImage,
            RatingView ratingView,
            Group ratingGroup,
            TextView ratingTitleText,
            TextInputEditText reviewContentEditText,
            TextInputLayout reviewContentInputLayout,
            TextView reviewContentTitleText,
            TextView titleText,
            MaterialToolbar toolbar) {

        this.rootView = rootView;
        this.addReviewButton = addReviewButton;
        this.appBarLayout = appBarLayout;
        this.loadingIndicator = loadingIndicator;
        this.mainContainer = mainContainer;
        this.pictureContainer = pictureContainer;
        this.picturesTitleText = picturesTitleText;
        this.profileImage = profileImage;
        this.ratingView = ratingView;
        this.ratingGroup = ratingGroup;
        this.ratingTitleText = ratingTitleText;
        this.reviewContentEditText = reviewContentEditText;
        this.reviewContentInputLayout = reviewContentInputLayout;
        this.reviewContentTitleText = reviewContentTitleText;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With fifteen levels of nesting, each lookup is attempted only after every earlier one
     * succeeded; id is overwritten just before each attempt, so on the first null the code drops
     * out of all enclosing ifs to the throw with that id. For example, a layout where everything
     * through rating_title exists but review_content_edit_text is missing reports
     * review_content_edit_text, and the last four ids are never searched.
     */
    public static ProfileBinding bind(View rootView) {
        int id = R.id.add_review;
        Button addReviewButton = ViewBindings.findChildViewById(rootView, R.id.add_review);
        if (addReviewButton != null) {
            id = R.id.appbarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appbarLayout);
            if (appBarLayout != null) {
                id = R.id.loading_indicator;
                CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, R.id.loading_indicator);
                if (loadingIndicator != null) {
                    id = R.id.main_container;
                    NestedScrollView mainContainer = ViewBindings.findChildViewById(rootView, R.id.main_container);
                    if (mainContainer != null) {
                        id = R.id.picture_container;
                        RecyclerView pictureContainer = ViewBindings.findChildViewById(rootView, R.id.picture_container);
                        if (pictureContainer != null) {
                            id = R.id.pictures_title;
                            TextView picturesTitleText = ViewBindings.findChildViewById(rootView, R.id.pictures_title);
                            if (picturesTitleText != null) {
                                id = R.id.profile_image;
                                ImageView profileImage = ViewBindings.findChildViewById(rootView, R.id.profile_image);
                                if (profileImage != null) {
                                    // The id here is rating, not an id matching the field name;
                                    // the found view must be a RatingView or the assignment fails
                                    // with ClassCastException.
                                    id = R.id.rating;
                                    RatingView ratingView = ViewBindings.findChildViewById(rootView, R.id.rating);
                                    if (ratingView != null) {
                                        id = R.id.rating_group;
                                        Group ratingGroup = ViewBindings.findChildViewById(rootView, R.id.rating_group);
                                        if (ratingGroup != null) {
                                            id = R.id.rating_title;
                                            TextView ratingTitleText = ViewBindings.findChildViewById(rootView, R.id.rating_title);
                                            if (ratingTitleText != null) {
                                                id = R.id.review_content_edit_text;
                                                TextInputEditText reviewContentEditText = ViewBindings.findChildViewById(rootView, R.id.review_content_edit_text);
                                                if (reviewContentEditText != null) {
                                                    id = R.id.review_content_input_container;
                                                    TextInputLayout reviewContentInputLayout = ViewBindings.findChildViewById(rootView, R.id.review_content_input_container);
                                                    if (reviewContentInputLayout != null) {
                                                        id = R.id.review_content_title;
                                                        TextView reviewContentTitleText = ViewBindings.findChildViewById(rootView, R.id.review_content_title);
                                                        if (reviewContentTitleText != null) {
                                                            // The id name title is also looked up by
                                                            // EmailLoginBinding; the search is confined to the
                                                            // tree under rootView, so only this layout's title
                                                            // is found.
                                                            id = R.id.title;
                                                            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title);
                                                            if (titleText != null) {
                                                                id = R.id.toolbar;
                                                                MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                if (toolbar != null) {
                                                                    // Only here, with every view non-null, is rootView
                                                                    // cast to ConstraintLayout.
                                                                    return new ProfileBinding((ConstraintLayout) rootView,
                                                                            addReviewButton, appBarLayout, loadingIndicator,
                                                                            mainContainer, pictureContainer, picturesTitleText,
                                                                            profileImage, ratingView, ratingGroup, ratingTitleText,
                                                                            reviewContentEditText, reviewContentInputLayout,
                                                                            reviewContentTitleText, titleText, toolbar);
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
                    }
                }
            }
        }
        // getResourceName converts the failing id into its full name so the message shows the id
        // as declared in the layout rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
