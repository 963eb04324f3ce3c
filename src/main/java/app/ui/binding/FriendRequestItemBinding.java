/*
 * Binds the item_friend_request layout, a LinearLayout with an accept button, an avatar image, an
 * overflow image button and a name text view. inflate creates the row and delegates to bind. bind
 * requires all four children and returns an immutable holder, or throws naming the first one it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class FriendRequestItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView name;

  private FriendRequestItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button acceptButton, @NonNull ImageView avatar, @NonNull ImageButton moreButton,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.avatar = avatar;
    this.moreButton = moreButton;
    this.name = name;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendRequestItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view. addView attaches only when
    // asked, so the method never returns the parent.
    View root = inflater.inflate(R.layout.item_friend_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendRequestItemBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked as accept_button, avatar, more_button, name. A null result exits this
    // block with id still set to the failing constant.
    missingId: {
      id = R.id.accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.more_button;
      // An ImageButton is expected here. A plain ImageView with this id fails the implicit cast on
      // assignment instead of breaking.
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. getRoot then returns this same object.
      return new FriendRequestItemBinding((LinearLayout) rootView, acceptButton, avatar,
          moreButton, name);
    }
    // For example, if only name is absent, the three earlier lookups succeed, id is R.id.name, and
    // the message reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
