/*
 * Typed view lookup for the RatingView layout, whose ConstraintLayout root holds a text and five
 * star images. inflate builds the tree against a parent, and bind resolves the six children. bind
 * returns the binding or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

/**
 * Typed references to the prefix text and the five stars of a RatingView (layout rating_view).
 */
public final class RatingViewBinding {
  private final ConstraintLayout rootView;

  public final TextView text;

  /**
   * star1 to star5 are separate fields found by R.id.star1 to R.id.star5, so code setting the
   * stars reaches each one by name rather than by index.
   */
  public final ImageView star1;

  public final ImageView star2;

  public final ImageView star3;

  public final ImageView star4;

  public final ImageView star5;

  private RatingViewBinding(final ConstraintLayout rootView, final TextView text,
      final ImageView star1, final ImageView star2, final ImageView star3, final ImageView star4,
      final ImageView star5) {
    this.rootView = rootView;
    this.text = text;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RatingViewBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // parent supplies layout params while attach is false. attachToParent true then adds the root,
    // so a null parent is allowed only with false.
    final View root = inflater.inflate(R.layout.rating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RatingViewBinding bind(final View rootView) {
    int id;
    // id tracks the lookup in progress, so break missingId leaves it set to the first text or star
    // id that was not found.
    missingId: {
      id = R.id.text;
      final TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
      id = R.id.star1;
      final ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }
      id = R.id.star2;
      final ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }
      id = R.id.star3;
      final ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }
      id = R.id.star4;
      final ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }
      id = R.id.star5;
      final ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }
      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new RatingViewBinding((ConstraintLayout) rootView, text, star1, star2, star3, star4,
          star5);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
