/*
 * Binds the image_grid_view layout: three ShapeableImageView slots and a text overlay under a
 * ConstraintLayout root. inflate creates the layout and delegates to bind, which requires all four
 * children and fails on the first absent id. A returned binding therefore always exposes non-null
 * references into a single view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageGridBinding {
  private final ConstraintLayout rootView;

  public final ShapeableImageView image1;

  public final ShapeableImageView image2;

  public final ShapeableImageView image3;

  public final TextView moreOverlay;

  private ImageGridBinding(final ConstraintLayout rootView, final ShapeableImageView image1,
      final ShapeableImageView image2, final ShapeableImageView image3,
      final TextView moreOverlay) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.moreOverlay = moreOverlay;
  }

  public static ImageGridBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot is false so the result is the inflated root, not parent; the addView below
    // needs a non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.image_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageGridBinding bind(final View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    // Breaking out of this labeled block skips the constructor and lands on the error path, with
    // id still set to the lookup that returned null.
    missingId: {
      id = R.id.image1;
      final ShapeableImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      final ShapeableImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      final ShapeableImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.more_overlay;
      final TextView moreOverlay = ViewBindings.findChildViewById(rootView, id);
      if (moreOverlay == null) {
        break missingId;
      }

      // The three image fields share a type, so their order here must follow the constructor's
      // image1, image2, image3 parameters. The cast demands a ConstraintLayout root.
      return new ImageGridBinding((ConstraintLayout) rootView, image1, image2, image3, moreOverlay);
    }
    // For example, if image1 and image2 exist but image3 does not, the message carries image3's
    // full resource name and more_overlay is not searched.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
