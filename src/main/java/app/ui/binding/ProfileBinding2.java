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

import app.ui.binding.ViewFinder;

/**
 * Holds every view of the profile screen, including the error container bound as NoResultsBinding.
 * There is no inflate method, so the caller passes an already inflated CoordinatorLayout root.
 */
public final class ProfileBinding2 {
    private final CoordinatorLayout rootView;

    public final AppBarLayout appbar;
    public final TextView bio;
    public final Barrier bioBarrier;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final Group content;
    public final FloatingActionButton editProfile;
    public final Button editProfileBio;
    public final NoResultsBinding errorContainer;
    public final TextView followersCount;
    public final TextView followingCount;
    public final TextView hometown;
    public final CircularProgressIndicator loadingIndicator;
    public final TextView name;
    public final ImageView profileImage;
    public final TabLayout profileTab;
    public final FragmentContainerView reviews;
    public final TextView reviewsCount;
    public final TextInputEditText searchFriends;
    public final TextInputLayout searchFriendsContainer;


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

    /**
     * Nineteen required children are checked in field order, and the first null one stops the
     * chain. id always holds the most recent id tried, so the message names that missing view;
     * later children are never looked up. The root is cast to CoordinatorLayout only after all
     * succeed.
     */
    public static ProfileBinding2 bind(View view) {
        int id;
        id = R.ViewIds.appbar;
        AppBarLayout appbar = (AppBarLayout) ViewFinder.findView(view, R.ViewIds.appbar);
        if (appbar != null) {
            id = R.ViewIds.bio;
            TextView bio = (TextView) ViewFinder.findView(view, R.ViewIds.bio);
            if (bio != null) {
                id = R.ViewIds.bio_barrier;
                Barrier bioBarrier = (Barrier) ViewFinder.findView(view, R.ViewIds.bio_barrier);
                if (bioBarrier != null) {
                    id = R.ViewIds.collapsing_toolbar;
                    CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewFinder.findView(view, R.ViewIds.collapsing_toolbar);
                    if (collapsingToolbar != null) {
                        id = R.ViewIds.content;
                        // content is a ConstraintLayout Group, so it is matched by the same
                        // content id that is used for a TextView in the feed layout; the ids are
                        // shared and the type depends on the layout being bound.
                        Group content = (Group) ViewFinder.findView(view, R.ViewIds.content);
                        if (content != null) {
                            id = R.ViewIds.edit_profile;
                            FloatingActionButton editProfile = (FloatingActionButton) ViewFinder.findView(view, R.ViewIds.edit_profile);
                            if (editProfile != null) {
                                id = R.ViewIds.edit_profile_bio;
                                Button editProfileBio = (Button) ViewFinder.findView(view, R.ViewIds.edit_profile_bio);
                                if (editProfileBio != null) {
                                    id = R.ViewIds.error_container;
                                    View errorContainer = ViewFinder.findView(view, R.ViewIds.error_container);
                                    if (errorContainer != null) {
                                        // The nested binding is created mid-chain, so a child
                                        // missing inside the error layout throws from
                                        // NoResultsBinding before followers_count and the rest are
                                        // checked.
                                        NoResultsBinding errorContainerBinding = NoResultsBinding.bind(errorContainer);
                                        id = R.ViewIds.followers_count;
                                        TextView followersCount = (TextView) ViewFinder.findView(view, R.ViewIds.followers_count);
                                        if (followersCount != null) {
                                            id = R.ViewIds.following_count;
                                            TextView followingCount = (TextView) ViewFinder.findView(view, R.ViewIds.following_count);
                                            if (followingCount != null) {
                                                id = R.ViewIds.hometown;
                                                TextView hometown = (TextView) ViewFinder.findView(view, R.ViewIds.hometown);
                                                if (hometown != null) {
                                                    // loading_indicator is the same id the friends
                                                    // screen uses; lookups are scoped to this view's
                                                    // subtree, so the two layouts do not collide.
                                                    id = R.ViewIds.loading_indicator;
                                                    CircularProgressIndicator loadingIndicator = (CircularProgressIndicator) ViewFinder.findView(view, R.ViewIds.loading_indicator);
                                                    if (loadingIndicator != null) {
                                                        id = R.ViewIds.name;
                                                        TextView name = (TextView) ViewFinder.findView(view, R.ViewIds.name);
                                                        if (name != null) {
                                                            id = R.ViewIds.profile_image;
                                                            ImageView profileImage = (ImageView) ViewFinder.findView(view, R.ViewIds.profile_image);
                                                            if (profileImage != null) {
                                                                id = R.ViewIds.profile_tab;
                                                                TabLayout profileTab = (TabLayout) ViewFinder.findView(view, R.ViewIds.profile_tab);
                                                                if (profileTab != null) {
                                                                    id = R.ViewIds.reviews;
                                                                    FragmentContainerView reviews = (FragmentContainerView) ViewFinder.findView(view, R.ViewIds.reviews);
                                                                    if (reviews != null) {
                                                                        id = R.ViewIds.reviews_count;
                                                                        TextView reviewsCount = (TextView) ViewFinder.findView(view, R.ViewIds.reviews_count);
                                                                        if (reviewsCount != null) {
                                                                            id = R.ViewIds.search_friends;
                                                                            TextInputEditText searchFriends = (TextInputEditText) ViewFinder.findView(view, R.ViewIds.search_friends);
                                                                            if (searchFriends != null) {
                                                                                id = R.ViewIds.search_friends_container;
                                                                                TextInputLayout searchFriendsContainer = (TextInputLayout) ViewFinder.findView(view, R.ViewIds.search_friends_container);
                                                                                if (searchFriendsContainer != null) {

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
        // Only reached when some lookup returned null; the numeric id is turned into its resource
        // name to make the failure readable.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
