/*
 * Binds the place_search_suggestion_title_item layout, which consists of a single TextView root;
 * title is that root, so both fields point to one object and no child search happens.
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
 * A view binding class for the {@link R.layout#place_search_suggestion_title_item} layout file.
 */
public final class PlaceSearchSuggestionTitleItemBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView title;

    private PlaceSearchSuggestionTitleItemBinding(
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
    public static PlaceSearchSuggestionTitleItemBinding bind(@NonNull View rootView) {
        // Needed because the casts below accept null without error; this rejects a null argument
        // early, with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class makes this cast throw ClassCastException.
        TextView title = (TextView) rootView;

        return new PlaceSearchSuggestionTitleItemBinding((TextView) rootView, title);
    }

    @NonNull
    public static PlaceSearchSuggestionTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to the parent only when attachToParent is true; a null
        // parent with true throws NullPointerException.
        View root = inflater.inflate(R.layout.place_search_suggestion_title_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
