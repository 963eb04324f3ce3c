/*
 * Binds a two-button options panel for a review picture, with cancel and delete buttons in a
 * LinearLayout. Both inflate overloads end in bind; the short one passes no parent and no
 * attachment. bind returns a binding only when both buttons are found, and otherwise throws naming
 * the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class ReviewPictureOptionsBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  private ReviewPictureOptionsBinding(@NonNull LinearLayout root, @NonNull Button cancelButton,
      @NonNull Button deleteButton) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReviewPictureOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cancel_button is checked before delete_button, so when both are absent only cancel_button
      // appears in the message.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, R.id.delete_button);
      if (deleteButton == null) {
        break missingId;
      }

      // The root cast requires the panel layout's top view to be a LinearLayout.
      return new ReviewPictureOptionsBinding((LinearLayout) rootView, cancelButton, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReviewPictureOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root is detached and carries no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewPictureOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater take layout params from it. The manual
    // addView below runs only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_review_picture_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
