/*
 * Wraps an already inflated host screen whose CoordinatorLayout root holds an app bar, a toolbar,
 * a fragment container and a loading indicator. The class exposes only bind, so callers supply a
 * view they inflated themselves. bind verifies the required children and then returns a holder
 * that exposes the root both through its private field and through the public root field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentHostBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentHostBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FragmentContainerView fragmentContainerView,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull CoordinatorLayout root,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fragmentContainerView = fragmentContainerView;
    this.loadingIndicator = loadingIndicator;
    this.root = root;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentHostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // root is the root view itself, not a looked-up child, so no null check or break applies to
      // it. The cast still throws if the top element is not a CoordinatorLayout.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The first and fifth arguments are the same object, so the public root field and the
      // private rootView always refer to one instance.
      return new FragmentHostBinding((CoordinatorLayout) rootView, appbar, fragmentContainerView,
          loadingIndicator, root, toolbar);
    }
    // When the toolbar lookup fails, id is R.id.toolbar and that name appears in the message, even
    // though root was already cast successfully.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
