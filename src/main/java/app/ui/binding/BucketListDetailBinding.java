/*
 * Holds typed references to the views of a bucket-list detail screen whose root is a
 * CoordinatorLayout. Callers pass an already-inflated root to bind. bind looks up eight child
 * views by resource id and stops at the first one that is absent, throwing an exception that names
 * it; otherwise it builds an instance whose public fields expose each view. Every field is final
 * and set once in the private constructor, so an instance can only come from bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class BucketListDetailBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView actionsLabel;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView deleteBucketList;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton editListName;

  @NonNull
  public final TextView listName;

  @NonNull
  public final TextView listNameLabel;

  @NonNull
  public final MaterialToolbar toolbar;

  private BucketListDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView actionsLabel, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView deleteBucketList, @NonNull View divider,
      @NonNull ImageButton editListName, @NonNull TextView listName,
      @NonNull TextView listNameLabel, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionsLabel = actionsLabel;
    this.appBarLayout = appBarLayout;
    this.deleteBucketList = deleteBucketList;
    this.divider = divider;
    this.editListName = editListName;
    this.listName = listName;
    this.listNameLabel = listNameLabel;
    this.toolbar = toolbar;
  }

  @NonNull
  public static BucketListDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress and is reassigned before each one, so after a break
    // it names exactly the view that was missing.
    int id;
    // A lookup that returns null leaves this labeled block early, and only reaching the return at
    // its end means all eight views were found. For example, if actions_label exists but
    // appbarLayout does not, id equals R.id.appbarLayout at the break and the exception names that
    // id.
    missingId: {
      id = R.id.actions_label;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
      // null when rootView is not a ViewGroup. A view with the right id but another type makes the
      // cast throw ClassCastException instead of reaching the null check.
      TextView actionsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionsLabel == null) {
        break missingId;
      }

      id = R.id.appbarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.delete_bucket_list;
      TextView deleteBucketList = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deleteBucketList == null) {
        break missingId;
      }

      id = R.id.divider;
      // Kept as a plain View with no cast, so a view of any type under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_list_name;
      ImageButton editListName = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (editListName == null) {
        break missingId;
      }

      id = R.id.list_name;
      TextView listName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.list_name_label;
      TextView listNameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listNameLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a CoordinatorLayout, but
      // it is reached only once all children exist.
      return new BucketListDetailBinding((CoordinatorLayout) rootView, actionsLabel, appBarLayout,
          deleteBucketList, divider, editListName, listName, listNameLabel, toolbar);
    }
    // getResourceName turns the integer id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
