/*
 * Holds typed references to the views of the error_item layout: a message TextView and a retry
 * Button under a LinearLayout root. inflate creates that layout and hands it to bind, which looks
 * up each required child by id and builds the holder only once every lookup has succeeded. After
 * that, callers read the public fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class ErrorItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button retryButton;

  private ErrorItemBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMessage,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.retryButton = retryButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take its layout params from parent
    // without adding the view. Attaching is done separately below, so the value returned is always
    // the item itself and never parent.
    View root = inflater.inflate(R.layout.error_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block. The id variable then still holds the id
    // that failed, which the code after the block reports.
    missingId: {
      id = R.id.errorMessageTextView;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      return new ErrorItemBinding((LinearLayout) rootView, errorMessage, retryButton);
    }
    // This is reached only through a break. For example, if the retry button is absent, id equals
    // R.id.retryButton and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
