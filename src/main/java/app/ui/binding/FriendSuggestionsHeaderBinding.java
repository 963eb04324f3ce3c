/*
 * Binds the item_friend_suggestions_header layout: a LinearLayout root with address-book, Facebook
 * and login buttons and a title. inflate creates the tree and passes it to bind. bind resolves the
 * children in order, treats the root itself as the login container, and returns a holder only when
 * every required child was found.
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

public final class FriendSuggestionsHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addressBookButton;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView title;

  private FriendSuggestionsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Button addressBookButton, @NonNull Button facebookButton,
      @NonNull LinearLayout loginContainer, @NonNull Button loginButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.addressBookButton = addressBookButton;
    this.facebookButton = facebookButton;
    this.loginContainer = loginContainer;
    this.loginButton = loginButton;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendSuggestionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the explicit addView below. The inflater always receives false
    // so that the item view, not parent, is returned.
    View root = inflater.inflate(R.layout.item_friend_suggestions_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendSuggestionsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A missing address_book_button, facebook_button, login_button or title ends the block, in
    // that order, with id still naming the failing lookup.
    missingId: {
      id = R.id.address_book_button;
      Button addressBookButton = ViewBindings.findChildViewById(rootView, id);
      if (addressBookButton == null) {
        break missingId;
      }

      id = R.id.facebook_button;
      Button facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      // loginContainer is the root itself rather than a found child, so it is never null and never
      // causes a break. It still throws a ClassCastException if the root is not a LinearLayout.
      LinearLayout loginContainer = (LinearLayout) rootView;

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and loginContainer are the same instance here. getRoot and the public
      // loginContainer field therefore return one object.
      return new FriendSuggestionsHeaderBinding((LinearLayout) rootView, addressBookButton,
          facebookButton, loginContainer, loginButton, title);
    }
    // For example, if the title is absent, id is R.id.title when control reaches this point, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
