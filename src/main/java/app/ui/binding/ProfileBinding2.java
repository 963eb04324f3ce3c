/*
 * Binds the profile screen layout, rooted at a CoordinatorLayout. It covers the collapsing app
 * bar, profile text and image, counters, tab bar, reviews fragment container, friend search field,
 * loading indicator and an included error layout. bind looks up nineteen ids one after another,
 * each nested inside the success of the one before, and wraps the error_container include in a
 * NoResultsBinding. It returns a binding only when all are present and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class ProfileBinding2 {
    /**
     * The CoordinatorLayout root, cast from the view given to bind.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appbar;
    public final TextView bio;
    /**
     * A ConstraintLayout helper with no content of its own; it is still required, so bind fails if
     * it is removed from the layout.
     */
    public final Barrier bioBarrier;
    public final CollapsingToolbarLayout collapsingToolbar;
    /**
     * R.id.content is a Group here, whereas the feed item layout uses the same id for a TextView;
     * each bind casts to the type its own layout declares.
     */
    public final Group content;
    public final FloatingActionButton editProfile;
    public final Button editProfileBio;
    /**
     * Nested binding over the included error layout, reached through its own fields rather than as
     * a raw view.
     */
    public final NoResultsBinding errorContainer;
    public final TextView followersCount;
    public final TextView followingCount;
    public final TextView hometown;
    public final CircularProgressIndicator loadingIndicator;
    public final TextView name;
    public final ImageView profileImage;
    public final TabLayout profileTab;
    /**
     * A FragmentContainerView only hosts a fragment; this binding gives access to the container,
     * not to the fragment inside it.
     */
    public final FragmentContainerView reviews;
    public final TextView reviewsCount;
    /**
     * searchFriends is the text field and searchFriendsContainer its TextInputLayout wrapper; each
     * is looked up by its own id and both are required.
     */
    public final TextInputEditText searchFriends;
    public final TextInputLayout searchFriendsContainer;


    /**
     * Called only from bind once all nineteen lookups have succeeded, so no field of a returned
     * binding is null.
     */
    private ProfileBinding2(CoordinatorLayout rootView, AppBarLayout appbar, TextView bio, Barrier bioBarrier, CollapsingToolbarLayout collapsingToolbar, Group content, FloatingActionButton editProfile, Button editProfileBio, NoResultsBinding errorContainer, TextView followersCount, TextView followingCount, TextView hometown, CircularProgressIndicator loadingIndicator, TextView name, ImageView profileImage, TabLayout profileTab, FragmentContainerView reviews, TextView reviewsCount, TextInputEditText searchFriends, TextInputLayout searchFriendsContainer) {
        this.rootView = rootView;

        this.appbar = appbar;
        this.bio = bio;
        this.bioBarrier = bioBarrier;
        this.collapsingToolbar = collapsingToolbar;
        this.content = content;
        this.editProfile = editProfile;
        this.editProfileBio = editProfileBio;
        this.errorContainer = errorContainer;
        this.followersCount = followersCount;
        this.followingCount = followingCount;
        this.hometown = hometown;
        this.loadingIndicator = loadingIndicator;
        this.name = name;
        this.profileImage = profileImage;
        this.profileTab = profileTab;
        this.reviews = reviews;
        this.reviewsCount = reviewsCount;
        this.searchFriends = searchFriends;
        this.searchFriendsContainer = searchFriendsContainer;
    }

    public static ProfileBinding2 bind(View view) {
        // Holds the id of the lookup in progress so the final message can name it; with hometown
        // missing, the lookups from appbar through following_count succeed, id is R.id.hometown,
        // and the message names hometown.
        int id;
        id = R.id.appbar;
        // Each findChildViewById searches the views under view and returns null when the id is
        // absent; a null skips all deeper branches straight to the throw.
        AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.appbar);
        if (appbar != null) {
            id = R.id.bio;
            TextView bio = (TextView) ViewBindings.findChildViewById(view, R.id.bio);
            if (bio != null) {
                id = R.id.bio_barrier;
                Barrier bioBarrier = (Barrier) ViewBindings.findChildViewById(view, R.id.bio_barrier);
                if (bioBarrier != null) {
                    id = R.id.collapsing_toolbar;
                    CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(view, R.id.collapsing_toolbar);
                    if (collapsingToolbar != null) {
                        id = R.id.content;
                        // The cast assumes this layout's R.id.content is a ConstraintLayout Group;
                        // another type fails here with ClassCastException, not with the
                        // missing-view message.
                        Group content = (Group) ViewBindings.findChildViewById(view, R.id.content);
                        if (content != null) {
                            id = R.id.edit_profile;
                            FloatingActionButton editProfile = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.edit_profile);
                            if (editProfile != null) {
                                id = R.id.edit_profile_bio;
                                Button editProfileBio = (Button) ViewBindings.findChildViewById(view, R.id.edit_profile_bio);
                                if (editProfileBio != null) {
                                    id = R.id.error_container;
                                    // Fetched as a plain View because it is an include; its
                                    // contents are checked by NoResultsBinding.bind on the next
                                    // line.
                                    View errorContainer = ViewBindings.findChildViewById(view, R.id.error_container);
                                    if (errorContainer != null) {
                                        // Runs in the middle of the chain, so a problem inside the
                                        // error layout is reported by NoResultsBinding.bind before
                                        // followers_count and later ids are looked up.
                                        NoResultsBinding errorContainerBinding = NoResultsBinding.bind(errorContainer);
                                        id = R.id.followers_count;
                                        TextView followersCount = (TextView) ViewBindings.findChildViewById(view, R.id.followers_count);
                                        if (followersCount != null) {
                                            id = R.id.following_count;
                                            TextView followingCount = (TextView) ViewBindings.findChildViewById(view, R.id.following_count);
                                            if (followingCount != null) {
                                                id = R.id.hometown;
                                                TextView hometown = (TextView) ViewBindings.findChildViewById(view, R.id.hometown);
                                                if (hometown != null) {
                                                    id = R.id.loading_indicator;
                                                    CircularProgressIndicator loadingIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, R.id.loading_indicator);
                                                    if (loadingIndicator != null) {
                                                        id = R.id.name;
                                                        TextView name = (TextView) ViewBindings.findChildViewById(view, R.id.name);
                                                        if (name != null) {
                                                            id = R.id.profile_image;
                                                            ImageView profileImage = (ImageView) ViewBindings.findChildViewById(view, R.id.profile_image);
                                                            if (profileImage != null) {
                                                                id = R.id.profile_tab;
                                                                // Bound as a TabLayout; its tabs and listeners are
                                                                // not touched here, so bind only checks that the
                                                                // view exists and has that type.
                                                                TabLayout profileTab = (TabLayout) ViewBindings.findChildViewById(view, R.id.profile_tab);
                                                                if (profileTab != null) {
                                                                    id = R.id.reviews;
                                                                    FragmentContainerView reviews = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.reviews);
                                                                    if (reviews != null) {
                                                                        id = R.id.reviews_count;
                                                                        TextView reviewsCount = (TextView) ViewBindings.findChildViewById(view, R.id.reviews_count);
                                                                        if (reviewsCount != null) {
                                                                            id = R.id.search_friends;
                                                                            TextInputEditText searchFriends = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.search_friends);
                                                                            if (searchFriends != null) {
                                                                                id = R.id.search_friends_container;
                                                                                TextInputLayout searchFriendsContainer = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.search_friends_container);
                                                                                if (searchFriendsContainer != null) {

                                                                                    // Argument order matches the constructor's parameter
                                                                                    // order; the error slot gets the NoResultsBinding,
                                                                                    // not the raw include view.
                                                                                    return new ProfileBinding2((CoordinatorLayout) view, appbar, bio, bioBarrier, collapsingToolbar, content, editProfile, editProfileBio, errorContainerBinding, followersCount, followingCount, hometown, loadingIndicator, name, profileImage, profileTab, reviews, reviewsCount, searchFriends, searchFriendsContainer);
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
                    }
                }
            }
        }
        // Reached whenever any check failed; getResourceName turns the numeric id into its
        // package:id/entry name, and throwing instead of returning null means callers never
        // receive a partly filled binding.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
