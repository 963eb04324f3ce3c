/*
 * Binds a single invite option row: a FrameLayout holding one TextView. inflate builds the row
 * from its layout, attaches it to parent only on request, and hands the root to bind. bind returns
 * the binding, or throws if the text view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class InviteOptionBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  private InviteOptionBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row itself. Passing true would make inflate
    // return the parent, not the row root that bind expects.
    View root = inflater.inflate(R.layout.invite_friends_invite_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      // With a single lookup, the labeled block either returns on the line below or breaks with id
      // equal to R.id.text.
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new InviteOptionBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
