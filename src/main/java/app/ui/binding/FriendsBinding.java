/*
 * Binds the friends screen layout, a FrameLayout with a refreshable friends list, a loading
 * indicator and an included error view. bind looks up four ids in order, wraps the error include
 * in a NoResultsBinding, and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class FriendsBinding {
    /**
     * The FrameLayout root, cast from the view passed to bind; a root of another type fails with
     * ClassCastException.
     */
    private final FrameLayout root;

    /**
     * Exposed as a nested binding rather than a raw view, so callers reach the error layout's own
     * children through it.
     */
    public final NoResultsBinding errorView;
    public final RecyclerView friendsRecycler;
    public final CircularProgressIndicator loadingIndicator;
    public final SwipeRefreshLayout swipeContainer;


    private FriendsBinding(FrameLayout root, NoResultsBinding errorView, RecyclerView friendsRecycler, CircularProgressIndicator loadingIndicator, SwipeRefreshLayout swipeContainer) {
        this.root = root;

        this.errorView = errorView;
        this.friendsRecycler = friendsRecycler;
        this.loadingIndicator = loadingIndicator;
        this.swipeContainer = swipeContainer;
    }


    public static FriendsBinding bind(View view) {
        int id;
        id = R.id.error;
        View errorView = ViewBindings.findChildViewById(view, R.id.error);
        if (errorView != null) {
            // NoResultsBinding.bind runs before the remaining lookups, so a broken error layout
            // throws from there even if later ids here are also missing.
            NoResultsBinding errorBinding = NoResultsBinding.bind(errorView);
            id = R.id.friends_recycler;
            RecyclerView friendsRecycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.friends_recycler);
            if (friendsRecycler != null) {
                id = R.id.loading_indicator;
                CircularProgressIndicator loadingIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, R.id.loading_indicator);
                if (loadingIndicator != null) {
                    id = R.id.swipe_container;
                    SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipe_container);
                    if (swipeContainer != null) {

                        return new FriendsBinding((FrameLayout) view, errorBinding, friendsRecycler, loadingIndicator, swipeContainer);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
