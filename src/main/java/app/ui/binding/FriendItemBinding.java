/*
 * Binds one friend row: a LinearLayout holding an avatar, a name and separate follow and unfollow
 * buttons. inflate creates the row from its layout and always routes through bind, so rows made
 * either way go through the same checks. bind returns only once all four children are found, and
 * getRoot gives the row view back to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class FriendItemBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button followButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button unfollowButton;

  private FriendItemBinding(@NonNull LinearLayout root, @NonNull ImageView avatar,
      @NonNull Button followButton, @NonNull TextView name, @NonNull Button unfollowButton) {
    this.root = root;
    this.avatar = avatar;
    this.followButton = followButton;
    this.name = name;
    this.unfollowButton = unfollowButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FriendItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go avatar, follow_button, name, unfollow_button. id is updated before each one, so
    // the thrown message always names the earliest missing view in that order.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.follow_button;
      // Both buttons are required. A layout without follow_button fails here even if
      // unfollow_button exists, because the lookups stop at the first miss.
      Button followButton = ViewBindings.findChildViewById(rootView, R.id.follow_button);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.unfollow_button;
      Button unfollowButton = ViewBindings.findChildViewById(rootView, R.id.unfollow_button);
      if (unfollowButton == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the row layout.
      return new FriendItemBinding((LinearLayout) rootView, avatar, followButton, name,
          unfollowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater size the row with parent's layout
    // params. When attachToParent is true the row is added to parent by hand, so parent must not
    // be null in that case.
    View root = inflater.inflate(R.layout.item_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
