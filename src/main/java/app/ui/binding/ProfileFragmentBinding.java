/*
 * Binds the profile screen: a LinearLayout root holding a collapsing app bar with toolbar, the
 * profile's picture, name, hometown, bio and counts, follow and following buttons, tabs, a
 * fragment container for reviews and a loading indicator. It also binds two included layouts, one
 * for the error state and one for a private profile. bind resolves nineteen child IDs in a fixed
 * order and wraps the two included layouts in their own binding types. It then passes all twenty
 * references, including the root, to the private constructor. If any lookup returns null, binding
 * stops there and an exception names the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

public final class ProfileFragmentBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView bio;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * content is a ConstraintLayout Group, which applies visibility to the views it references all
   * at once. It is bound like any other child view and must exist for bind to succeed.
   */
  @NonNull
  public final Group content;

  /**
   * Holds the binding of the included error layout, not the bare view; its own members are reached
   * through this object.
   */
  @NonNull
  public final NoResultsBinding errorContainer;

  @NonNull
  public final Button followButton;

  /**
   * A ConstraintLayout Barrier is also a view, so it must be present in the layout like the
   * visible children, or bind fails.
   */
  @NonNull
  public final Barrier followFollowingBarrier;

  @NonNull
  public final TextView followersCount;

  @NonNull
  public final Button followingButton;

  @NonNull
  public final TextView followingCount;

  @NonNull
  public final TextView hometown;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profileImage;

  /**
   * Wraps the included private-profile layout in LinearRootBinding instead of exposing the bare
   * view.
   */
  @NonNull
  public final LinearRootBinding profileIsPrivateLayout;

  @NonNull
  public final TabLayout profileTab;

  @NonNull
  public final FragmentContainerView reviews;

  @NonNull
  public final TextView reviewsCount;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Being private, the constructor is reached only through bind, so every field it stores has
   * already passed bind's null check.
   */
  private ProfileFragmentBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBar,
      @NonNull TextView bio, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull Group content, @NonNull NoResultsBinding errorContainer,
      @NonNull Button followButton, @NonNull Barrier followFollowingBarrier,
      @NonNull TextView followersCount, @NonNull Button followingButton,
      @NonNull TextView followingCount, @NonNull TextView hometown,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull TextView name,
      @NonNull ImageView profileImage, @NonNull LinearRootBinding profileIsPrivateLayout,
      @NonNull TabLayout profileTab, @NonNull FragmentContainerView reviews,
      @NonNull TextView reviewsCount, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.bio = bio;
    this.collapsingToolbar = collapsingToolbar;
    this.content = content;
    this.errorContainer = errorContainer;
    this.followButton = followButton;
    this.followFollowingBarrier = followFollowingBarrier;
    this.followersCount = followersCount;
    this.followingButton = followingButton;
    this.followingCount = followingCount;
    this.hometown = hometown;
    this.loadingIndicator = loadingIndicator;
    this.name = name;
    this.profileImage = profileImage;
    this.profileIsPrivateLayout = profileIsPrivateLayout;
    this.profileTab = profileTab;
    this.reviews = reviews;
    this.reviewsCount = reviewsCount;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order below, each recording its ID first. Example: if appbar, bio and
    // collapsing_toolbar are found but content is not, the block is left with id equal to
    // R.id.content. The remaining fifteen lookups are skipped, and the exception names content.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bio;
      TextView bio = ViewBindings.findChildViewById(rootView, R.id.bio);
      if (bio == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsing_toolbar);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.content;
      Group content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.error_container;
      // The error container is an included layout: it is found as a plain View, null-checked like
      // the rest, then wrapped by NoResultsBinding.bind. Anything that call throws is not turned
      // into the missing-ID message.
      View errorContainer = ViewBindings.findChildViewById(rootView, R.id.error_container);
      if (errorContainer == null) {
        break missingId;
      }
      NoResultsBinding binding_errorContainer = NoResultsBinding.bind(errorContainer);

      id = R.id.follow_button;
      Button followButton = ViewBindings.findChildViewById(rootView, R.id.follow_button);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.follow_follwing_barrier;
      // The ID is used exactly as declared in the layout resources; it and the field name differ
      // in spelling, so searches for one will not find the other.
      Barrier followFollowingBarrier = ViewBindings.findChildViewById(rootView, R.id.follow_follwing_barrier);
      if (followFollowingBarrier == null) {
        break missingId;
      }

      id = R.id.followers_count;
      TextView followersCount = ViewBindings.findChildViewById(rootView, R.id.followers_count);
      if (followersCount == null) {
        break missingId;
      }

      id = R.id.following_button;
      Button followingButton = ViewBindings.findChildViewById(rootView, R.id.following_button);
      if (followingButton == null) {
        break missingId;
      }

      id = R.id.following_count;
      TextView followingCount = ViewBindings.findChildViewById(rootView, R.id.following_count);
      if (followingCount == null) {
        break missingId;
      }

      id = R.id.hometown;
      TextView hometown = ViewBindings.findChildViewById(rootView, R.id.hometown);
      if (hometown == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, R.id.loading_indicator);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, R.id.profile_image);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_is_private_layout;
      // Follows the same pattern as the error container, wrapping the private-profile view with
      // LinearRootBinding.bind. It comes after profile_image, so a missing one is reported only
      // once all earlier views exist.
      View profileIsPrivateLayout = ViewBindings.findChildViewById(rootView, R.id.profile_is_private_layout);
      if (profileIsPrivateLayout == null) {
        break missingId;
      }
      LinearRootBinding binding_profileIsPrivateLayout = LinearRootBinding.bind(profileIsPrivateLayout);

      id = R.id.profile_tab;
      TabLayout profileTab = ViewBindings.findChildViewById(rootView, R.id.profile_tab);
      if (profileTab == null) {
        break missingId;
      }

      id = R.id.reviews;
      FragmentContainerView reviews = ViewBindings.findChildViewById(rootView, R.id.reviews);
      if (reviews == null) {
        break missingId;
      }

      id = R.id.reviews_count;
      TextView reviewsCount = ViewBindings.findChildViewById(rootView, R.id.reviews_count);
      if (reviewsCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Neighbouring parameters often share a
      // type (TextView, Button), so swapping two of them would still compile but bind the wrong
      // views.
      return new ProfileFragmentBinding((LinearLayout) rootView, appBar, bio, collapsingToolbar,
          content, binding_errorContainer, followButton, followFollowingBarrier, followersCount,
          followingButton, followingCount, hometown, loadingIndicator, name, profileImage,
          binding_profileIsPrivateLayout, profileTab, reviews, reviewsCount, toolbar);
    }
    // getResourceName gives a package:type/entry string, so a missing reviews_count view produces
    // a message ending in id/reviews_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
