/*
 * Binds a friend suggestion entry: a LinearLayout with a profile picture, a name and one button
 * for the follow status. inflate reads the suggestion layout and hands the result to bind. bind
 * finds the three children in order and builds the binding from them, or throws naming the first
 * one that is absent.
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

public final class FriendSuggestionBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button friendFollowStatus;

  @NonNull
  public final TextView friendName;

  @NonNull
  public final ImageView friendProfilePic;

  private FriendSuggestionBinding(@NonNull LinearLayout root, @NonNull Button friendFollowStatus,
      @NonNull TextView friendName, @NonNull ImageView friendProfilePic) {
    this.root = root;
    this.friendFollowStatus = friendFollowStatus;
    this.friendName = friendName;
    this.friendProfilePic = friendProfilePic;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FriendSuggestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup so that after a break it still names the view that failed.
      // For example, if friend_name is missing the message names friend_name, and
      // friend_profile_pic is never searched.
      id = R.id.friend_follow_status;
      Button friendFollowStatus = ViewBindings.findChildViewById(rootView, R.id.friend_follow_status);
      if (friendFollowStatus == null) {
        break missingId;
      }

      id = R.id.friend_name;
      TextView friendName = ViewBindings.findChildViewById(rootView, R.id.friend_name);
      if (friendName == null) {
        break missingId;
      }

      id = R.id.friend_profile_pic;
      ImageView friendProfilePic = ViewBindings.findChildViewById(rootView, R.id.friend_profile_pic);
      if (friendProfilePic == null) {
        break missingId;
      }

      // Reached only when all three children were found; a non-LinearLayout root still fails here
      // with ClassCastException.
      return new FriendSuggestionBinding((LinearLayout) rootView, friendFollowStatus, friendName,
          friendProfilePic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FriendSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached and added to parent only on request. A null parent with
    // attachToParent true ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.invite_friends_suggestion_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
