/*
 * Binds an empty-state block rooted in a ConstraintLayout: an image, a subtitle, a description and
 * two buttons. FeedBinding and SearchFriendsBinding find the block under their own id and pass it
 * to bind. A view missing from this block therefore makes their bind fail with this class's
 * message. bind returns the five views as public fields or throws naming the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class NoResultsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button noResultsButton;

  @NonNull
  public final Button noResultsButtonPrimary;

  @NonNull
  public final TextView noResultsDescription;

  @NonNull
  public final ImageView noResultsImage;

  @NonNull
  public final TextView noResultsSubtitle;

  private NoResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button noResultsButton, @NonNull Button noResultsButtonPrimary,
      @NonNull TextView noResultsDescription, @NonNull ImageView noResultsImage,
      @NonNull TextView noResultsSubtitle) {
    this.rootView = rootView;
    this.noResultsButton = noResultsButton;
    this.noResultsButtonPrimary = noResultsButtonPrimary;
    this.noResultsDescription = noResultsDescription;
    this.noResultsImage = noResultsImage;
    this.noResultsSubtitle = noResultsSubtitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoResultsBinding bind(@NonNull View rootView) {
    int id;
    // Four ids here are camelCase and the subtitle id is snake_case, and each must match the
    // layout exactly. For example, a missing subtitle leaves id equal to R.id.no_results_subtitle
    // at the break.
    missingId: {
      id = R.id.noResultsButton;
      Button noResultsButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (noResultsButton == null) {
        break missingId;
      }

      id = R.id.noResultsButtonPrimary;
      Button noResultsButtonPrimary = (Button) ViewBindings.findChildViewById(rootView, id);
      if (noResultsButtonPrimary == null) {
        break missingId;
      }

      id = R.id.noResultsDescription;
      TextView noResultsDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResultsDescription == null) {
        break missingId;
      }

      id = R.id.noResultsImage;
      ImageView noResultsImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (noResultsImage == null) {
        break missingId;
      }

      id = R.id.no_results_subtitle;
      TextView noResultsSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noResultsSubtitle == null) {
        break missingId;
      }

      // rootView is the view the enclosing binding found under its own id, so that view must be a
      // ConstraintLayout for this cast to succeed.
      return new NoResultsBinding((ConstraintLayout) rootView, noResultsButton,
          noResultsButtonPrimary, noResultsDescription, noResultsImage, noResultsSubtitle);
    }
    // Resolves the failing id to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
