/*
 * Binds a two-button choice of photo source, camera or gallery, in a LinearLayout. The
 * one-argument inflate delegates to the three-argument one with no parent, which inflates the
 * layout and calls bind. bind returns a binding only when both buttons are found.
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

public final class PhotoOptionsBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button cameraButton;

  @NonNull
  public final Button galleryButton;

  private PhotoOptionsBinding(@NonNull LinearLayout root, @NonNull Button cameraButton,
      @NonNull Button galleryButton) {
    this.root = root;
    this.cameraButton = cameraButton;
    this.galleryButton = galleryButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PhotoOptionsBinding bind(@NonNull View rootView) {
    int id;
    // If cameraButton is missing, the galleryButton lookup never runs, so only one missing ID is
    // reported per call.
    missingId: {
      id = R.id.cameraButton;
      Button cameraButton = ViewBindings.findChildViewById(rootView, R.id.cameraButton);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.galleryButton;
      Button galleryButton = ViewBindings.findChildViewById(rootView, R.id.galleryButton);
      if (galleryButton == null) {
        break missingId;
      }

      return new PhotoOptionsBinding((LinearLayout) rootView, cameraButton, galleryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PhotoOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root takes no layout params from a container, and attachToParent
    // false means it is added nowhere, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the view is attached by the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_photo_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
