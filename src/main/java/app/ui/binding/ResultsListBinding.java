/*
 * Wraps an already inflated results screen: a CoordinatorLayout root with an app bar, a toolbar, a
 * RecyclerView, a progress indicator, a no-results frame and an action overlay containing a
 * save/open button. bind is the only way to obtain an instance. It checks every required child in
 * a fixed order and returns a holder whose fields are never reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ResultsListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout actionOverlay;

  @NonNull
  public final Button actionSaveOpen;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final FrameLayout noResults;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialToolbar toolbar;

  private ResultsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout actionOverlay, @NonNull Button actionSaveOpen,
      @NonNull AppBarLayout appbarLayout, @NonNull FrameLayout noResults,
      @NonNull CircularProgressIndicator progress, @NonNull RecyclerView recycler,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionOverlay = actionOverlay;
    this.actionSaveOpen = actionSaveOpen;
    this.appbarLayout = appbarLayout;
    this.noResults = noResults;
    this.progress = progress;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  /**
   * Callers must pass the root of the already inflated layout. Its top element has to be a
   * CoordinatorLayout, because of the cast at the end.
   */
  @NonNull
  public static ResultsListBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run as action_overlay, action_save_open, appbarLayout, no_results, progress,
    // recycler, toolbar. The first null leaves the block with id set to that constant, so at most
    // one missing view is ever reported.
    missingId: {
      id = R.id.action_overlay;
      FrameLayout actionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (actionOverlay == null) {
        break missingId;
      }

      id = R.id.action_save_open;
      Button actionSaveOpen = ViewBindings.findChildViewById(rootView, id);
      if (actionSaveOpen == null) {
        break missingId;
      }

      // This id uses camelCase, unlike the snake_case ids around it. The lookup needs the exact
      // name as declared in the layout.
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.no_results;
      FrameLayout noResults = ViewBindings.findChildViewById(rootView, id);
      if (noResults == null) {
        break missingId;
      }

      id = R.id.progress;
      // The generic lookup casts the result to CircularProgressIndicator on assignment. A view of
      // another class under this id throws a ClassCastException, not the missing-view error.
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All seven children are non-null at this point, which is what allows the @NonNull fields.
      // The root cast throws only if the top element is not a CoordinatorLayout.
      return new ResultsListBinding((CoordinatorLayout) rootView, actionOverlay, actionSaveOpen,
          appbarLayout, noResults, progress, recycler, toolbar);
    }
    // For example, if no_results is absent, the first three lookups have succeeded and id equals
    // R.id.no_results when the name is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
