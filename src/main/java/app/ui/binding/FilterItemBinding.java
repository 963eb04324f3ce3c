/*
 * Wraps a filter_item row, a LinearLayout root with an ImageView image and a TextView name, and
 * exposes both as fields. inflate always creates a fresh tree and passes it to bind, which throws
 * when either child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

/**
 * A view binding class for the {@link R.layout#filter_item} layout file.
 */
public final class FilterItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView name;

    private FilterItemBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView image,
        @NonNull TextView name
    ) {
        this.rootView = rootView;
        this.image = image;
        this.name = name;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // image is checked before name, so if both are absent the error names image.
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
            if (image != null) {
                id = R.id.name;
                TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
                if (name != null) {
                    return new FilterItemBinding((LinearLayout) rootView, image, name);
                }
            }
            break missingId;
        }
        // getResourceName yields package:id/entry, so a missing name view produces a message
        // ending in :id/name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FilterItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToParent is applied by addView after inflation; a true value with a null parent
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.filter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
