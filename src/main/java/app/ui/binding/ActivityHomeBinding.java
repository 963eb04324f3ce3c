/*
 * Binds the activity_home layout: a CoordinatorLayout root holding a FrameLayout content area and
 * a GHTabbar. bind looks up both children and also exposes the root itself as coordinator, so
 * rootView and coordinator are one object. inflate creates the tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import nl.selsaren.gohere.ui.common.widgets.GHTabbar;

/**
 * A view binding class for the {@link R.layout#activity_home} layout file.
 */
public final class ActivityHomeBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final GHTabbar tabbar;

    private ActivityHomeBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull FrameLayout content,
        @NonNull CoordinatorLayout coordinator,
        @NonNull GHTabbar tabbar
    ) {
        this.rootView = rootView;
        this.content = content;
        this.coordinator = coordinator;
        this.tabbar = tabbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
            if (content != null) {
                // The root is used directly instead of being looked up, because findChildViewById
                // searches only beneath rootView. id is not updated before this cast, so a root of
                // another class throws ClassCastException rather than the missing-ID message.
                CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                id = R.id.tabbar;
                GHTabbar tabbar = ViewBindings.findChildViewById(rootView, R.id.tabbar);
                if (tabbar != null) {
                    return new ActivityHomeBinding((CoordinatorLayout) rootView, content, coordinator, tabbar);
                }
            }
            break missingId;
        }
        // Reports the first absent ID: if content is present but tabbar is absent, id holds
        // R.id.tabbar and the message names it.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind works on the bare root; when attachToParent is true the
        // parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
