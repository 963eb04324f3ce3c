/*
 * Binds the place_search_suggestion_item layout, whose root is itself a TextView, so bind performs
 * no child lookups and title and the root refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gohere.kilivilla.R;

/**
 * A view binding class for the {@link R.layout#place_search_suggestion_item} layout file.
 */
public final class PlaceSearchSuggestionItemBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView title;

    private PlaceSearchSuggestionItemBinding(
        @NonNull TextView rootView,
        @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.title = title;
    }

    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaceSearchSuggestionItemBinding bind(@NonNull View rootView) {
        // Without this check a null would pass the casts, since casting null succeeds, and would
        // yield a binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the layout root is not a TextView.
        TextView title = (TextView) rootView;

        return new PlaceSearchSuggestionItemBinding((TextView) rootView, title);
    }

    @NonNull
    public static PlaceSearchSuggestionItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // A true attachToParent needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.place_search_suggestion_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
