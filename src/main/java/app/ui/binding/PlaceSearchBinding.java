/*
 * Binds a ConstraintLayout tree holding a RecyclerView list, an included no-results section and a
 * CircularProgressIndicator. The no-results view is found like the others and then wrapped by
 * NoResultsBinding.bind, so the field holds a nested binding instead of a bare View.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class PlaceSearchBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView placeSearchList;

    @NonNull
    public final NoResultsBinding placeSearchNoResults;

    @NonNull
    public final CircularProgressIndicator progress;

    private PlaceSearchBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull RecyclerView placeSearchList,
        @NonNull NoResultsBinding placeSearchNoResults,
        @NonNull CircularProgressIndicator progress
    ) {
        this.rootView = rootView;
        this.placeSearchList = placeSearchList;
        this.placeSearchNoResults = placeSearchNoResults;
        this.progress = progress;
    }

    @NonNull
    public static PlaceSearchBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.place_search_list;
            RecyclerView placeSearchList = ViewBindings.findChildViewById(rootView, R.id.place_search_list);
            if (placeSearchList != null) {
                id = R.id.place_search_no_results;
                // Kept as a plain View because it only serves as the root handed to
                // NoResultsBinding.bind on the next line.
                View placeSearchNoResults = ViewBindings.findChildViewById(rootView, R.id.place_search_no_results);
                if (placeSearchNoResults != null) {
                    // Runs before progress is looked up, so a failure inside the nested binding
                    // surfaces before a missing progress view would be reported.
                    NoResultsBinding binding_placeSearchNoResults = NoResultsBinding.bind(placeSearchNoResults);
                    id = R.id.progress;
                    CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, R.id.progress);
                    if (progress != null) {
                        // Throws ClassCastException if the root is not a ConstraintLayout.
                        return new PlaceSearchBinding((ConstraintLayout) rootView, placeSearchList,
                            binding_placeSearchNoResults, progress);
                    }
                }
            }
            break missingId;
        }
        // Names the first absent ID, in the order place_search_list, place_search_no_results,
        // progress, as package:id/entry.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
