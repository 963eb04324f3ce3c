/*
 * Wraps a header row whose whole layout is a single TextView, exposed both as the root and as
 * text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gohere.kilivilla.R;

public final class FriendHeaderBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView text;

  private FriendHeaderBinding(@NonNull TextView root, @NonNull TextView text) {
    this.root = root;
    this.text = text;
  }

  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static FriendHeaderBinding bind(@NonNull View rootView) {
    // The only check is on rootView itself, since no child views are looked up for this header.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    TextView view = (TextView) rootView;

    // root and text are the same TextView instance, so changes made through either field show in
    // both. A rootView that is not a TextView throws ClassCastException at the cast above.
    return new FriendHeaderBinding((TextView) rootView, view);
  }

  @NonNull
  public static FriendHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_friend_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
