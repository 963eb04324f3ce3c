/*
 * Typed view lookup for the place picker layout of the review form, with a CoordinatorLayout root.
 * inflate creates the tree and passes it to bind. bind resolves the five required children in
 * order and builds the binding, or throws naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;
import app.gohere.kilivilla.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed references to the place picker of the review form (layout fragment_place_search_for_review).
 */
public final class FragmentPlaceSearchForReviewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbarLayout;

  public final MaterialToolbar toolbar;

  public final TextView title;

  /**
   * The picker's text input. This binding attaches no listeners, so whoever uses it wires up the
   * text handling.
   */
  public final TextInputEditText searchSuggestionsEditText;

  /**
   * A FragmentContainerView that only hosts a fragment; this binding adds none to it.
   */
  public final FragmentContainerView fragmentContainer;

  private FragmentPlaceSearchForReviewBinding(final CoordinatorLayout rootView, final AppBarLayout appbarLayout, final MaterialToolbar toolbar, final TextView title, final TextInputEditText searchSuggestionsEditText, final FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.toolbar = toolbar;
    this.title = title;
    this.searchSuggestionsEditText = searchSuggestionsEditText;
    this.fragmentContainer = fragmentContainer;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentPlaceSearchForReviewBinding inflate(final LayoutInflater inflater) {
    // With no parent, root layout params that need one are not applied from the XML.
    return inflate(inflater, null, false);
  }

  public static FragmentPlaceSearchForReviewBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // attach is always false here. With attachToParent true the view is added afterwards, which
    // needs a non-null parent.
    final View root = inflater.inflate(R.layout.fragment_place_search_for_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPlaceSearchForReviewBinding bind(final View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the missing view for the
    // exception.
    missingId: {
      id = R.id.appbar_layout;
      final AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }
      id = R.id.toolbar;
      final MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.title;
      final TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.search_suggestions_edit_text;
      final TextInputEditText searchSuggestionsEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchSuggestionsEditText == null) {
        break missingId;
      }
      id = R.id.fragment_container;
      // The search covers only descendants, never the root itself.
      final FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      // Throws ClassCastException when the inflated root is not a CoordinatorLayout.
      return new FragmentPlaceSearchForReviewBinding((CoordinatorLayout) rootView, appbarLayout, toolbar, title, searchSuggestionsEditText, fragmentContainer);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in package:id/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
