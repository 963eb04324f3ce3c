/*
 * Binds a picture viewer rooted in a ConstraintLayout: a HackyViewPager of pictures, an indicator
 * text and a close button. bind finds the three children in order. It returns a binding whose
 * getRoot gives back the root, or throws with the resource name of the first missing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import nl.selsaren.gohere.ui.common.widgets.HackyViewPager;

public final class PicturePagerBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final HackyViewPager picturePager;

  private PicturePagerBinding(@NonNull ConstraintLayout root, @NonNull ImageButton closeButton,
      @NonNull TextView indicator, @NonNull HackyViewPager picturePager) {
    this.root = root;
    this.closeButton = closeButton;
    this.indicator = indicator;
    this.picturePager = picturePager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PicturePagerBinding bind(@NonNull View rootView) {
    int id;
    // Order here is close_button, indicator, picture_pager; each ID is stored before its lookup so
    // the error names the first gap.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.picture_pager;
      // The pager is looked up last, so its absence is reported only when the close button and
      // indicator are both present.
      HackyViewPager picturePager = ViewBindings.findChildViewById(rootView, R.id.picture_pager);
      if (picturePager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new PicturePagerBinding((ConstraintLayout) rootView, closeButton, indicator,
          picturePager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
