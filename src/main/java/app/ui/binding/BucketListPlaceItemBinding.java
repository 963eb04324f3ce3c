/*
 * Binds the five child views of the bucket_list_place_item layout under a ConstraintLayout root.
 * Either inflate builds the layout and forwards its root to bind, or a caller passes an existing
 * root to bind directly. bind resolves every child by id in a fixed order and fails on the first
 * one absent, so a returned binding always has all five fields non-null.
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

public final class BucketListPlaceItemBinding {
  private final ConstraintLayout rootView;

  public final TextView placeAddress;

  public final ImageButton placeBookmark;

  public final ImageView placeCategoryImage;

  public final ImageView placeImage;

  public final TextView placeName;

  private BucketListPlaceItemBinding(final ConstraintLayout rootView, final TextView placeAddress,
      final ImageButton placeBookmark, final ImageView placeCategoryImage,
      final ImageView placeImage, final TextView placeName) {
    this.rootView = rootView;
    this.placeAddress = placeAddress;
    this.placeBookmark = placeBookmark;
    this.placeCategoryImage = placeCategoryImage;
    this.placeImage = placeImage;
    this.placeName = placeName;
  }

  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static BucketListPlaceItemBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Passing false here and calling addView below keeps the returned root as the inflated layout
    // itself. A null parent is only acceptable when attachToParent is false.
    final View root = inflater.inflate(R.layout.bucket_list_place_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BucketListPlaceItemBinding bind(final View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    // Lookups run in the order written, and each one is checked for null before the next starts,
    // so at most one missing id is ever reported per call.
    missingId: {
      id = R.id.place_address;
      final TextView placeAddress = ViewBindings.findChildViewById(rootView, id);
      if (placeAddress == null) {
        break missingId;
      }

      id = R.id.place_bookmark;
      final ImageButton placeBookmark = ViewBindings.findChildViewById(rootView, id);
      if (placeBookmark == null) {
        break missingId;
      }

      id = R.id.place_category_image;
      final ImageView placeCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (placeCategoryImage == null) {
        break missingId;
      }

      id = R.id.place_image;
      final ImageView placeImage = ViewBindings.findChildViewById(rootView, id);
      if (placeImage == null) {
        break missingId;
      }

      id = R.id.place_name;
      final TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      // The argument order must match the private constructor's parameters. placeImage and
      // placeCategoryImage are both ImageView, so swapping them would still compile but bind the
      // wrong views.
      return new BucketListPlaceItemBinding((ConstraintLayout) rootView, placeAddress,
          placeBookmark, placeCategoryImage, placeImage, placeName);
    }
    // If place_address and place_bookmark resolve but place_category_image does not, id still
    // equals R.id.place_category_image here. The message therefore names that view, and
    // place_image and place_name are never searched.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
