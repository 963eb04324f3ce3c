/*
 * Binds the activity_splash layout, a ConstraintLayout holding a logo, a progress indicator, an
 * error message, a retry button and a Group over retry views. Either inflate overload builds the
 * layout and passes its root to bind, which resolves all five children by id or throws naming the
 * first one missing. A returned binding always has every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class SplashBinding {
  private final ConstraintLayout rootView;

  public final TextView errorMessage;

  public final ImageView logo;

  public final CircularProgressIndicator progressBar;

  public final Button retryButton;

  /**
   * A ConstraintLayout Group applies visibility changes to all the views it references. Its id
   * must still resolve under the root, or bind fails here.
   */
  public final Group retryViews;

  private SplashBinding(final ConstraintLayout rootView, final TextView errorMessage,
      final ImageView logo, final CircularProgressIndicator progressBar, final Button retryButton,
      final Group retryViews) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.logo = logo;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.retryViews = retryViews;
  }

  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  /**
   * This overload passes a null parent and no attach. The inflated root therefore gets no layout
   * params from a parent, and the caller is left to place getRoot itself.
   */
  public static SplashBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SplashBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned directly. When attachToParent is
    // true, parent must be non-null for the addView that follows.
    final View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashBinding bind(final View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    // A null result at any step breaks out of this block with id still set to that step's resource
    // id, which the error path then names.
    missingId: {
      id = R.id.splash_error_message;
      final TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.splash_logo;
      final ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.splash_progress_bar;
      final CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.splash_retry_button;
      final Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.splash_retry_views;
      final Group retryViews = ViewBindings.findChildViewById(rootView, id);
      if (retryViews == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The argument order must track the
      // constructor's, so that errorMessage and retryButton land in their own fields.
      return new SplashBinding((ConstraintLayout) rootView, errorMessage, logo, progressBar,
          retryButton, retryViews);
    }
    // If the layout lacks splash_retry_button, the first three lookups succeed, the message names
    // splash_retry_button, and splash_retry_views is never searched.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
