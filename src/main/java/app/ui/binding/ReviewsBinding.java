/*
 * Binds a reviews screen rooted at a FrameLayout: a loading indicator, a swipe-to-refresh
 * container, a reviews RecyclerView and an empty-state section held as a NoResultsBinding built
 * from the no_results view. bind resolves them by id in the order loading_indicator, no_results,
 * reviews_recyclerview, swipe_container, and throws a NullPointerException naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class ReviewsBinding {

    private final FrameLayout rootView;

    /**
     * The same object as rootView: bind stores the root cast to FrameLayout in both fields.
     */
    public final FrameLayout layout;

    public final CircularProgressIndicator loadingIndicator;

    public final NoResultsBinding emptyState;

    public final RecyclerView reviewsRecyclerView;

    public final SwipeRefreshLayout swipeContainer;

    private ReviewsBinding(
            FrameLayout rootView,
            FrameLayout layout,
            CircularProgressIndicator loadingIndicator,
            NoResultsBinding emptyState,
            RecyclerView reviewsRecyclerView,
            SwipeRefreshLayout swipeContainer) {

        this.rootView = rootView;
        this.layout = layout;
        this.loadingIndicator = loadingIndicator;
        this.emptyState = emptyState;
        this.reviewsRecyclerView = reviewsRecyclerView;
        this.swipeContainer = swipeContainer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ReviewsBinding bind(View view) {
        // This cast runs before any lookup, so a root that is not a FrameLayout fails with
        // ClassCastException before a missing child could be reported; the other bindings in this
        // package that look up children cast only after all lookups succeed.
        FrameLayout layout = (FrameLayout) view;
        int id = R.id.loading_indicator;
        CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(view, R.id.loading_indicator);
        if (loadingIndicator != null) {
            id = R.id.no_results;
            View noResultsView = ViewBindings.findChildViewById(view, R.id.no_results);
            if (noResultsView != null) {
                // The nested binding is built as soon as the no_results view is found, before the
                // remaining two lookups.
                NoResultsBinding emptyState = NoResultsBinding.bind(noResultsView);
                id = R.id.reviews_recyclerview;
                RecyclerView reviewsRecyclerView = ViewBindings.findChildViewById(view, R.id.reviews_recyclerview);
                if (reviewsRecyclerView != null) {
                    id = R.id.swipe_container;
                    SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(view, R.id.swipe_container);
                    if (swipeContainer != null) {
                        return new ReviewsBinding((FrameLayout) view, layout, loadingIndicator,
                                emptyState, reviewsRecyclerView, swipeContainer);
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
