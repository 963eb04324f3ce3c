/*
 * Binds a feed screen's view tree: a CoordinatorLayout root holding an app bar, a toolbar, a
 * swipe-to-refresh container, a RecyclerView, a progress indicator and an empty-state block. bind
 * looks the children up one by one and wraps the empty-state view in its own NoResultsBinding. It
 * then either returns a filled instance or throws naming the first id not found. getRoot hands
 * back the root view that was passed to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FeedBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView feedRecyclerView;

  /**
   * Nested binding for the empty-state block; its buttons, texts and image are reached through
   * this field rather than as direct fields of this class.
   */
  @NonNull
  public final NoResultsBinding noResults;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  private FeedBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull RecyclerView feedRecyclerView, @NonNull NoResultsBinding noResults,
      @NonNull CircularProgressIndicator progress, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.feedRecyclerView = feedRecyclerView;
    this.noResults = noResults;
    this.progress = progress;
    this.swipeContainer = swipeContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null breaks out with id still set to the failing
    // lookup's id. For example, a missing swipe_container leaves id equal to R.id.swipe_container
    // for the message below.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.feed_recycler_view;
      RecyclerView feedRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (feedRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_results;
      // The empty-state block is first found as a plain View under R.id.no_results and is bound on
      // the next line.
      View noResults = ViewBindings.findChildViewById(rootView, id);
      if (noResults == null) {
        break missingId;
      }
      // NoResultsBinding.bind runs before the remaining lookups. If the block lacks one of its own
      // views, the exception names that inner id and this method's later lookups never run.
      NoResultsBinding binding_noResults = NoResultsBinding.bind(noResults);

      id = R.id.progress;
      CircularProgressIndicator progress =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer =
          (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView happens last, so a root of the wrong type surfaces as ClassCastException
      // only when every child exists.
      return new FeedBinding((CoordinatorLayout) rootView, appBarLayout, feedRecyclerView,
          binding_noResults, progress, swipeContainer, toolbar);
    }
    // Builds the message from the resource name of the failing id. NullPointerException is
    // unchecked, so callers of bind need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
