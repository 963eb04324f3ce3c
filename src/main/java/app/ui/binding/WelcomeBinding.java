/*
 * Wraps an already inflated welcome screen: a LinearLayout holding a top image, a title, a
 * disclaimer, and sign-in, sign-up, skip and Facebook login controls. Only bind is offered. It
 * looks up every required child in order and either returns a fully populated holder or throws
 * naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class WelcomeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final Button facebookLoginButton;

  @NonNull
  public final TextView signInButton;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final Button skipLoginButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topImage;

  private WelcomeBinding(@NonNull LinearLayout rootView, @NonNull TextView disclaimer,
      @NonNull Button facebookLoginButton, @NonNull TextView signInButton,
      @NonNull Button signUpButton, @NonNull Button skipLoginButton, @NonNull TextView title,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.disclaimer = disclaimer;
    this.facebookLoginButton = facebookLoginButton;
    this.signInButton = signInButton;
    this.signUpButton = signUpButton;
    this.skipLoginButton = skipLoginButton;
    this.title = title;
    this.topImage = topImage;
  }

  /**
   * The root passed in must be a LinearLayout, or the final cast throws a ClassCastException after
   * every lookup has succeeded.
   */
  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run as disclaimerTextView, facebook_login_button, sign_in_button,
    // sign_up_button, skip_login_button, title, top_image. Any null breaks out with id still set
    // to the failing constant.
    missingId: {
      id = R.id.disclaimerTextView;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.facebook_login_button;
      Button facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      // The sign-in control is declared only as a TextView, so any view extending TextView under
      // this id satisfies the cast, a Button included.
      TextView signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      Button signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.skip_login_button;
      Button skipLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (skipLoginButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Every argument was checked as non-null above, which is what backs the @NonNull fields of
      // the holder.
      return new WelcomeBinding((LinearLayout) rootView, disclaimer, facebookLoginButton,
          signInButton, signUpButton, skipLoginButton, title, topImage);
    }
    // getResourceName throws if id is not a known resource, which cannot happen here because id is
    // always one of the R.id constants.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if top_image is missing, the message carries that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
