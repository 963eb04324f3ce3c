/*
 * Binds a photo-cropping screen rooted in a ConstraintLayout: a CropIwaView between a back and a
 * done floating action button. bind looks up the three children in order and builds the binding
 * only when all of them are present. Otherwise it throws with the name of the first one missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.steelkiwi.cropiwa.CropIwaView;

public final class CropPhotoBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FloatingActionButton back;

  @NonNull
  public final CropIwaView cropView;

  @NonNull
  public final FloatingActionButton done;

  private CropPhotoBinding(@NonNull ConstraintLayout root, @NonNull FloatingActionButton back,
      @NonNull CropIwaView cropView, @NonNull FloatingActionButton done) {
    this.root = root;
    this.back = back;
    this.cropView = cropView;
    this.done = done;
  }

  @NonNull
  public static CropPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      FloatingActionButton back = ViewBindings.findChildViewById(rootView, R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.cropView;
      // A null here means back was already found, so the error names cropView and the done lookup
      // is skipped.
      CropIwaView cropView = ViewBindings.findChildViewById(rootView, R.id.cropView);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.done;
      FloatingActionButton done = ViewBindings.findChildViewById(rootView, R.id.done);
      if (done == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CropPhotoBinding((ConstraintLayout) rootView, back, cropView, done);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
