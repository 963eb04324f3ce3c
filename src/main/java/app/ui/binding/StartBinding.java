/*
 * Binds a ConstraintLayout tree with two ImageViews, cover and logo, and a MaterialButton named
 * start. bind looks them up in that order and returns a binding only if all three are found;
 * otherwise it throws, naming the first absent ID. getRoot returns the bound root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.button.MaterialButton;

public final class StartBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final MaterialButton start;

    /**
     * cover and logo are both ImageView, so the argument order must match the parameter order, or
     * each field gets the other image.
     */
    private StartBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView cover,
        @NonNull ImageView logo,
        @NonNull MaterialButton start
    ) {
        this.rootView = rootView;
        this.cover = cover;
        this.logo = logo;
        this.start = start;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StartBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup; if cover is present but logo is absent, id ends as
            // R.id.logo and the error names it.
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, R.id.cover);
            if (cover != null) {
                id = R.id.logo;
                ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);
                if (logo != null) {
                    id = R.id.start;
                    MaterialButton start = ViewBindings.findChildViewById(rootView, R.id.start);
                    if (start != null) {
                        // Throws ClassCastException when the root is not a ConstraintLayout.
                        return new StartBinding((ConstraintLayout) rootView, cover, logo, start);
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
