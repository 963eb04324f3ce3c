/*
 * Binds a CoordinatorLayout tree made of an app bar with a collapsing toolbar and a
 * MaterialToolbar, two RecyclerViews (imagesRecyclerView and itemList) and a
 * CircularProgressIndicator. Only bind creates instances. It looks up six children by ID in a
 * fixed order and takes the root itself as coordinatorLayout. It then either returns a binding
 * holding every reference or throws, naming the first absent ID. rootView and coordinatorLayout
 * end up as the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemListBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final RecyclerView imagesRecyclerView;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final CircularProgressIndicator loadingIndicator;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * imagesRecyclerView and itemList share the RecyclerView type and sit next to each other, so
     * swapping them in a call compiles yet binds each field to the other list.
     */
    private ItemListBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull AppBarLayout appBar,
        @NonNull CollapsingToolbarLayout collapsingToolbar,
        @NonNull RecyclerView imagesRecyclerView,
        @NonNull RecyclerView itemList,
        @NonNull CircularProgressIndicator loadingIndicator,
        @NonNull CoordinatorLayout coordinatorLayout,
        @NonNull MaterialToolbar toolbar
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.imagesRecyclerView = imagesRecyclerView;
        this.itemList = itemList;
        this.loadingIndicator = loadingIndicator;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemListBinding bind(@NonNull View rootView) {
        // Records the ID of the lookup under way, so on failure it names the first missing view in
        // the order appbar, collapsing_toolbar, imagesRecyclerView, item_list, loading_indicator,
        // toolbar.
        int id;
        missingId:
        {
            id = R.id.appbar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);
            if (appBar != null) {
                id = R.id.collapsing_toolbar;
                CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsing_toolbar);
                if (collapsingToolbar != null) {
                    id = R.id.imagesRecyclerView;
                    RecyclerView imagesRecyclerView = ViewBindings.findChildViewById(rootView, R.id.imagesRecyclerView);
                    if (imagesRecyclerView != null) {
                        id = R.id.item_list;
                        RecyclerView itemList = ViewBindings.findChildViewById(rootView, R.id.item_list);
                        if (itemList != null) {
                            id = R.id.loading_indicator;
                            CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, R.id.loading_indicator);
                            if (loadingIndicator != null) {
                                // Taken from the root rather than searched for, because
                                // findChildViewById looks only among descendants. A root of the
                                // wrong class throws ClassCastException here instead of reaching
                                // the missing-ID message.
                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                                id = R.id.toolbar;
                                MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                if (toolbar != null) {
                                    return new ItemListBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
                                        imagesRecyclerView, itemList, loadingIndicator, coordinatorLayout, toolbar);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // If only item_list is absent, the first three checks pass, id was last set to
        // R.id.item_list, and the message names that entry.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
