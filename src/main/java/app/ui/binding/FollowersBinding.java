/*
 * Binds the followers screen by finding an error view, a RecyclerView, a circular progress
 * indicator and a SwipeRefreshLayout under a FrameLayout root. There is no inflate or getRoot
 * here, so callers pass an already inflated view to bind. The error view is wrapped in its own
 * NoResultsBinding, built by that class's bind, before the remaining lookups run. As in the other
 * bindings, the first missing ID ends bind with an exception naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FollowersBinding {
    /**
     * A nested binding rather than a raw view. Its contents are whatever NoResultsBinding exposes
     * for the error layout.
     */
    @NonNull
    public final NoResultsBinding errorLayout;
    @NonNull
    public final RecyclerView followersRecycler;
    @NonNull
    public final CircularProgressIndicator loadingIndicator;
    @NonNull
    public final SwipeRefreshLayout swipeContainer;
    @NonNull
    private final FrameLayout rootView;

    private FollowersBinding(@NonNull FrameLayout rootView, @NonNull NoResultsBinding errorLayout,
            @NonNull RecyclerView followersRecycler,
            @NonNull CircularProgressIndicator loadingIndicator,
            @NonNull SwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.followersRecycler = followersRecycler;
        this.loadingIndicator = loadingIndicator;
        this.swipeContainer = swipeContainer;
    }

    @NonNull
    public static FollowersBinding bind(@NonNull View view) {
        int id;
        missingId: {
            id = R.id.error;
            View errorView = ViewBindings.findChildViewById(view, id);
            if (errorView == null) {
                break missingId;
            }
            // The nested bind runs as soon as the error view is found, before the recycler is
            // checked, so its own lookups happen first.
            NoResultsBinding errorLayout = NoResultsBinding.bind(errorView);

            id = R.id.followers_recycler;
            RecyclerView followersRecycler = ViewBindings.findChildViewById(view, id);
            if (followersRecycler == null) {
                break missingId;
            }

            id = R.id.loading_indicator;
            CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(view, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(view, id);
            if (swipeContainer == null) {
                break missingId;
            }

            // The FrameLayout cast is applied only after all four lookups pass. A root of another
            // type throws ClassCastException here.
            return new FollowersBinding((FrameLayout) view, errorLayout, followersRecycler,
                    loadingIndicator, swipeContainer);
        }
        // id still names the lookup that failed. For example, the message names swipe_container
        // when only that view is missing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
