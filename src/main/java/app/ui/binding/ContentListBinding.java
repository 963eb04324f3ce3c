/*
 * Binds a list screen rooted in a CoordinatorLayout: app bar, toolbar, a container, the
 * RecyclerView for the content, a progress bar and an included empty-state layout. bind is the
 * only way to build an instance. It looks up each child in a fixed order and either returns a
 * fully populated binding or throws. The empty-state view is found as a plain View and wrapped by
 * NoResultsBinding.bind before being stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ContentListBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView contentRecycler;

  @NonNull
  public final NoResultsBinding noResults;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialToolbar toolbar;

  private ContentListBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout container, @NonNull RecyclerView contentRecycler,
      @NonNull NoResultsBinding noResults, @NonNull ProgressBar progress,
      @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.container = container;
    this.contentRecycler = contentRecycler;
    this.noResults = noResults;
    this.progress = progress;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ContentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order below, each recording its ID first. If appbar and container are
      // present but content_recycler is not, id still holds R.id.content_recycler when the block
      // is left, and the no_results, progress and toolbar lookups never run.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_recycler;
      RecyclerView contentRecycler = ViewBindings.findChildViewById(rootView, R.id.content_recycler);
      if (contentRecycler == null) {
        break missingId;
      }

      id = R.id.no_results;
      // The included layout is fetched as a plain View and null-checked here. Only then is it
      // handed to NoResultsBinding.bind, and anything that call throws propagates as is rather
      // than through the missing-ID message below.
      View noResults = ViewBindings.findChildViewById(rootView, R.id.no_results);
      if (noResults == null) {
        break missingId;
      }
      NoResultsBinding binding_noResults = NoResultsBinding.bind(noResults);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new ContentListBinding((CoordinatorLayout) rootView, appBar, container,
          contentRecycler, binding_noResults, progress, toolbar);
    }
    // getResourceName turns the integer ID into a package:type/entry string, so a missing toolbar
    // yields a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
