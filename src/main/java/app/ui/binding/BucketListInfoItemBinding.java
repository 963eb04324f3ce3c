/*
 * Gives typed access to the child views of the bucket_list_info_item layout, whose root is a
 * ConstraintLayout. inflate builds the layout and passes its root to bind. bind finds each child
 * by id and either returns a binding whose final fields point into that one view tree, or throws
 * naming the first id it could not resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import nl.selsaren.gohere.ui.common.widgets.SocialMediaGrid;

public final class BucketListInfoItemBinding {
  private final ConstraintLayout rootView;

  public final ImageView icon;

  public final SocialMediaGrid mediaGrid;

  public final ImageView mediaGridPlaceholder;

  public final TextView name;

  public final TextView placeCount;

  private BucketListInfoItemBinding(final ConstraintLayout rootView, final ImageView icon,
      final SocialMediaGrid mediaGrid, final ImageView mediaGridPlaceholder, final TextView name,
      final TextView placeCount) {
    this.rootView = rootView;
    this.icon = icon;
    this.mediaGrid = mediaGrid;
    this.mediaGridPlaceholder = mediaGridPlaceholder;
    this.name = name;
    this.placeCount = placeCount;
  }

  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  public static BucketListInfoItemBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, while a
    // non-null parent still supplies layout params for that root. Attaching afterwards with
    // addView means parent must be non-null whenever attachToParent is true.
    final View root = inflater.inflate(R.layout.bucket_list_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BucketListInfoItemBinding bind(final View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path. Because id is
    // reassigned just before each lookup, it still holds the failing id after the break.
    missingId: {
      id = R.id.icon;
      final ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.media_grid;
      final SocialMediaGrid mediaGrid = ViewBindings.findChildViewById(rootView, id);
      if (mediaGrid == null) {
        break missingId;
      }

      id = R.id.media_grid_placeholder;
      final ImageView mediaGridPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (mediaGridPlaceholder == null) {
        break missingId;
      }

      id = R.id.name;
      final TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.place_count;
      final TextView placeCount = ViewBindings.findChildViewById(rootView, id);
      if (placeCount == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException, after all five lookups succeeded.
      return new BucketListInfoItemBinding((ConstraintLayout) rootView, icon, mediaGrid,
          mediaGridPlaceholder, name, placeCount);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // place_count yields a message ending in id/place_count rather than a bare integer.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
