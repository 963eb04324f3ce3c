/*
 * Binds the review row's child views by id in one pass and keeps them as final fields, so holders
 * read them without repeated lookups. inflate builds the layout and hands its root to bind, which
 * looks up every required child in turn. The first id not found stops the lookups and is reported
 * by its resource name in a NullPointerException. The root must be a ConstraintLayout because bind
 * casts it, and instances are only made through these two static factories.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.button.MaterialButton;

import nl.selsaren.gohere.ui.common.widgets.RatingView;

/**
 * Typed references to a profile's review row (layout user_review_item): the reviewed place, its
 * rating, the options menu button and the bookmark button.
 */
public final class ReviewItemBinding {
  /**
   * Kept private and handed out through getRoot, the view a holder or parent attaches.
   */
  private final ConstraintLayout rootView;

  public final ImageView placeImage;

  public final ImageView placeCategoryImage;

  public final TextView placeName;

  public final RatingView placeRating;

  public final TextView placeAddress;

  public final ImageButton options;

  public final MaterialButton placeBookmark;

  private ReviewItemBinding(final ConstraintLayout rootView, final ImageView placeImage, final ImageView placeCategoryImage, final TextView placeName, final RatingView placeRating, final TextView placeAddress, final ImageButton options, final MaterialButton placeBookmark) {
    this.rootView = rootView;
    this.placeImage = placeImage;
    this.placeCategoryImage = placeCategoryImage;
    this.placeName = placeName;
    this.placeRating = placeRating;
    this.placeAddress = placeAddress;
    this.options = options;
    this.placeBookmark = placeBookmark;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ReviewItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params; the view is
    // then added by hand when asked, and the returned binding is the same either way.
    final View root = inflater.inflate(R.layout.user_review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReviewItemBinding bind(final View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block leaves id naming the view that was
    // missing; when all seven are found the binding is returned from inside the block.
    missingId: {
      id = R.id.place_image;
      final ImageView placeImage = ViewBindings.findChildViewById(rootView, id);
      if (placeImage == null) {
        break missingId;
      }
      id = R.id.place_category_image;
      final ImageView placeCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (placeCategoryImage == null) {
        break missingId;
      }
      id = R.id.place_name;
      final TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }
      id = R.id.place_rating;
      final RatingView placeRating = ViewBindings.findChildViewById(rootView, id);
      if (placeRating == null) {
        break missingId;
      }
      id = R.id.place_address;
      final TextView placeAddress = ViewBindings.findChildViewById(rootView, id);
      if (placeAddress == null) {
        break missingId;
      }
      id = R.id.options;
      final ImageButton options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }
      id = R.id.place_bookmark;
      final MaterialButton placeBookmark = ViewBindings.findChildViewById(rootView, id);
      if (placeBookmark == null) {
        break missingId;
      }
      return new ReviewItemBinding((ConstraintLayout) rootView, placeImage, placeCategoryImage, placeName, placeRating, placeAddress, options, placeBookmark);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing bookmark
    // button is reported by the name of R.id.place_bookmark rather than a number.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
