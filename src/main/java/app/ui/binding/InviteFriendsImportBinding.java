/*
 * Wraps a small LinearLayout holding two import buttons, address-book and facebook, and can
 * inflate that layout itself. inflate creates the view tree, optionally adds it to the parent, and
 * then passes it to bind. bind either finds both buttons or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class InviteFriendsImportBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addressBook;

  @NonNull
  public final Button facebook;

  private InviteFriendsImportBinding(@NonNull LinearLayout rootView, @NonNull Button addressBook,
      @NonNull Button facebook) {
    this.rootView = rootView;
    this.addressBook = addressBook;
    this.facebook = facebook;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteFriendsImportBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs. The parent is still used for layout parameters, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.invite_friends_import_layout, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true; otherwise the view from getRoot is not in any
      // hierarchy until the caller adds it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteFriendsImportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.address_book;
      Button addressBook = (Button) ViewBindings.findChildViewById(rootView, id);
      if (addressBook == null) {
        break missingId;
      }

      id = R.id.facebook;
      Button facebook = (Button) ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      // Reached only when both buttons were found; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new InviteFriendsImportBinding((LinearLayout) rootView, addressBook, facebook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
