/*
 * Binds a review-list screen rooted at a FrameLayout: a floating add button, a progress indicator,
 * a swipe-to-refresh container, a RecyclerView and an empty-state section. The empty state has its
 * own binding type, so bind first finds its root view by id and then passes it to
 * NoResultsBinding.bind, storing the nested binding rather than a plain view. All other children
 * are found directly, and the first one missing ends bind with a NullPointerException naming its
 * id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gohere.kilivilla.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class ReviewListBinding {

    private final FrameLayout rootView;

    public final FloatingActionButton addButton;

    /**
     * A nested binding rather than a view, produced from the no_results child.
     */
    public final NoResultsBinding emptyState;

    public final CircularProgressIndicator progressIndicator;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeContainer;

    private ReviewListBinding(
            FrameLayout rootView,
            FloatingActionButton addButton,
            NoResultsBinding emptyState,
            CircularProgressIndicator progressIndicator,
            RecyclerView recyclerView,
            SwipeRefreshLayout swipeContainer) {

        this.rootView = rootView;
        this.addButton = addButton;
        this.emptyState = emptyState;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.swipeContainer = swipeContainer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Order is add_list, no_results, progress, recycler, swipe_container; id is updated to
     * progress only after the nested bind returns, so anything that call throws propagates
     * unchanged rather than through this method's message.
     */
    public static ReviewListBinding bind(View view) {
        int id = R.id.add_list;
        FloatingActionButton addButton = ViewBindings.findChildViewById(view, R.id.add_list);
        if (addButton != null) {
            id = R.id.no_results;
            View noResultsView = ViewBindings.findChildViewById(view, R.id.no_results);
            if (noResultsView != null) {
                NoResultsBinding emptyState = NoResultsBinding.bind(noResultsView);
                id = R.id.progress;
                CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(view, R.id.progress);
                if (progressIndicator != null) {
                    id = R.id.recycler;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler);
                    if (recyclerView != null) {
                        id = R.id.swipe_container;
                        SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(view, R.id.swipe_container);
                        if (swipeContainer != null) {
                            // The FrameLayout cast happens only after all five lookups succeed.
                            return new ReviewListBinding((FrameLayout) view, addButton, emptyState,
                                    progressIndicator, recyclerView, swipeContainer);
                        }
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

}
