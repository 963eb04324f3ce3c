/*
 * Binds an already inflated view with a CoordinatorLayout root to its four required children: an
 * ExtendedFloatingActionButton, a LinearLayout, a RecyclerView and an ImageView. There is no
 * inflate or getRoot here, so the caller owns the root view and passes it to bind. bind looks the
 * children up in a fixed order and throws, naming the ID, at the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class NearbyListBinding {
    @NonNull
    public final ExtendedFloatingActionButton addReviewButton;
    @NonNull
    public final LinearLayout nearbyListEmptyView;
    @NonNull
    public final RecyclerView nearbyListRecyclerView;
    @NonNull
    public final ImageView noResultsImage;
    @NonNull
    private final CoordinatorLayout rootView;

    private NearbyListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ExtendedFloatingActionButton addReviewButton,
            @NonNull LinearLayout nearbyListEmptyView,
            @NonNull RecyclerView nearbyListRecyclerView,
            @NonNull ImageView noResultsImage) {
        this.rootView = rootView;
        this.addReviewButton = addReviewButton;
        this.nearbyListEmptyView = nearbyListEmptyView;
        this.nearbyListRecyclerView = nearbyListRecyclerView;
        this.noResultsImage = noResultsImage;
    }

    @NonNull
    public static NearbyListBinding bind(@NonNull View view) {
        int id;
        missingId: {
            // findChildViewById is generic, so the assignment checks the type. A view of another
            // class under add_review throws ClassCastException here rather than taking the
            // missing-view path.
            id = R.id.add_review;
            ExtendedFloatingActionButton addReviewButton = ViewBindings.findChildViewById(view, id);
            if (addReviewButton == null) {
                break missingId;
            }

            // These three IDs are spelled in camelCase, unlike add_review. The lookups must match
            // the layout's spelling exactly.
            id = R.id.nearbyListEmptyView;
            LinearLayout nearbyListEmptyView = ViewBindings.findChildViewById(view, id);
            if (nearbyListEmptyView == null) {
                break missingId;
            }

            id = R.id.nearbyListRecyclerView;
            RecyclerView nearbyListRecyclerView = ViewBindings.findChildViewById(view, id);
            if (nearbyListRecyclerView == null) {
                break missingId;
            }

            id = R.id.noResultsImage;
            ImageView noResultsImage = ViewBindings.findChildViewById(view, id);
            if (noResultsImage == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a missing child is reported
            // before a wrong root type.
            return new NearbyListBinding((CoordinatorLayout) view, addReviewButton, nearbyListEmptyView,
                    nearbyListRecyclerView, noResultsImage);
        }
        // id still holds the lookup that failed. For example, the message names noResultsImage
        // when the other three views exist.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
