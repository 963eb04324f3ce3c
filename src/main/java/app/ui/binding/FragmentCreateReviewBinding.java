/*
 * Typed view lookup for the review form layout. inflate builds the view tree and hands it to bind,
 * which finds every required child by id. bind either returns a binding holding them all or throws
 * naming the first missing id. The binding has no behaviour of its own: screens read its public
 * final fields and getRoot. Each binding belongs to one inflated tree, so a recreated view needs a
 * new bind call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import app.gohere.kilivilla.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import nl.selsaren.gohere.ui.common.widgets.RatingView;

/**
 * Typed references to the review form (layout fragment_create_review).
 */
public final class FragmentCreateReviewBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under the id appbarLayout, unlike the appbar_layout id used by the other bindings.
   */
  public final AppBarLayout appBarLayout;

  public final MaterialToolbar toolbar;

  public final ImageView profileImage;

  /**
   * Looked up by R.id.title. Likewise, ratingView comes from R.id.rating and addReviewButton from
   * R.id.add_review.
   */
  public final TextView titleText;

  public final RatingView ratingView;

  /**
   * A ConstraintLayout Group: visibility set on it applies to every view it references, so those
   * views are shown or hidden together.
   */
  public final Group ratingGroup;

  public final TextInputEditText reviewContentEditText;

  public final RecyclerView pictureContainer;

  public final Button addReviewButton;

  public final CircularProgressIndicator loadingIndicator;

  private FragmentCreateReviewBinding(final ConstraintLayout rootView, final AppBarLayout appBarLayout, final MaterialToolbar toolbar, final ImageView profileImage, final TextView titleText, final RatingView ratingView, final Group ratingGroup, final TextInputEditText reviewContentEditText, final RecyclerView pictureContainer, final Button addReviewButton, final CircularProgressIndicator loadingIndicator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.profileImage = profileImage;
    this.titleText = titleText;
    this.ratingView = ratingView;
    this.ratingGroup = ratingGroup;
    this.reviewContentEditText = reviewContentEditText;
    this.pictureContainer = pictureContainer;
    this.addReviewButton = addReviewButton;
    this.loadingIndicator = loadingIndicator;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, root layout params from the XML that depend on a parent are not applied.
   */
  public static FragmentCreateReviewBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCreateReviewBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflates with attach false even when attaching, so root stays the inflated view rather than
    // the parent. attachToParent true needs a non-null parent.
    final View root = inflater.inflate(R.layout.fragment_create_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCreateReviewBinding bind(final View rootView) {
    int id;
    // Each lookup stores its id before searching. Breaking out of the labelled block therefore
    // leaves id naming the first view that was not found.
    missingId: {
      id = R.id.appbarLayout;
      // findChildViewById searches only the root's descendants, so an id on the root view itself
      // is never matched.
      final AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      id = R.id.toolbar;
      final MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.profile_image;
      final ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }
      id = R.id.title;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.rating;
      final RatingView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }
      id = R.id.rating_group;
      final Group ratingGroup = ViewBindings.findChildViewById(rootView, id);
      if (ratingGroup == null) {
        break missingId;
      }
      id = R.id.review_content_edit_text;
      final TextInputEditText reviewContentEditText = ViewBindings.findChildViewById(rootView, id);
      if (reviewContentEditText == null) {
        break missingId;
      }
      id = R.id.picture_container;
      final RecyclerView pictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (pictureContainer == null) {
        break missingId;
      }
      id = R.id.add_review;
      final Button addReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (addReviewButton == null) {
        break missingId;
      }
      id = R.id.loading_indicator;
      final CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }
      // The root is cast unchecked, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentCreateReviewBinding((ConstraintLayout) rootView, appBarLayout, toolbar, profileImage, titleText, ratingView, ratingGroup, reviewContentEditText, pictureContainer, addReviewButton, loadingIndicator);
    }
    // getResourceName gives the full package:id/name form used in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
