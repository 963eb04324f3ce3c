/*
 * Binds the screen for creating a list: a LinearLayout root with app bar, toolbar, a title text, a
 * fragment container, a circular progress indicator and a save button. bind resolves the six
 * children in a fixed order and passes them, with the cast root, to the private constructor.
 * getRoot hands the root back to the caller. A missing child ends binding with an exception
 * instead of a partial object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class CreateListBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView createNewList;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final Button save;

  @NonNull
  public final MaterialToolbar toolbar;

  private CreateListBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView createNewList, @NonNull FragmentContainerView fragmentContainer,
      @NonNull CircularProgressIndicator progress, @NonNull Button save,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.createNewList = createNewList;
    this.fragmentContainer = fragmentContainer;
    this.progress = progress;
    this.save = save;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreateListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores its ID before the lookup and breaks out on null. After the first failure
      // the remaining lookups are skipped, and id names that view.
      id = R.id.appbar_layout;
      // The result of findChildViewById is typed by the variable it is assigned to. A view with
      // this ID but of an unrelated class therefore fails with ClassCastException, not with the
      // missing-ID error.
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, R.id.appbar_layout);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.create_new_list;
      TextView createNewList = ViewBindings.findChildViewById(rootView, R.id.create_new_list);
      if (createNewList == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, R.id.save);
      if (save == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // All six checks have passed at this point; the root cast requires the layout's top view to
      // be a LinearLayout.
      return new CreateListBinding((LinearLayout) rootView, appbarLayout, createNewList,
          fragmentContainer, progress, save, toolbar);
    }
    // The message carries the resource name of the view that failed, e.g. one ending in id/save
    // when only the save button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
