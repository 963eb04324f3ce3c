/*
 * Typed view lookup for one row of the promoted places sheet: an image, two texts and an action
 * button under a LinearLayout root. inflate creates the row against a parent, and bind resolves
 * each required child. bind returns the binding or throws with the name of the first id it cannot
 * find.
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

import com.google.android.material.button.MaterialButton;

/**
 * Binds a row of the promoted places sheet.
 */
public final class PromotedPlaceItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView placeImage;

    @NonNull
    public final TextView placeName;

    @NonNull
    public final TextView caption;

    @NonNull
    public final MaterialButton affiliateButton;

    private PromotedPlaceItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView placeImage,
            @NonNull TextView placeName, @NonNull TextView caption, @NonNull MaterialButton affiliateButton) {
        this.rootView = rootView;
        this.placeImage = placeImage;
        this.placeName = placeName;
        this.caption = caption;
        this.affiliateButton = affiliateButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument inflate exists here. parent may be null, but attachToParent true
     * with a null parent fails on addView.
     */
    @NonNull
    public static PromotedPlaceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the row take layout params suited to the parent's
        // type without being added yet.
        View root = inflater.inflate(R.layout.promoted_place_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromotedPlaceItemBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed check falls through to the throw with id naming
        // the missing view.
        int id = R.id.place_image;
        ImageView placeImage = ViewBindings.findChildViewById(rootView, id);
        if (placeImage != null) {
            id = R.id.place_name;
            TextView placeName = ViewBindings.findChildViewById(rootView, id);
            if (placeName != null) {
                id = R.id.caption;
                TextView caption = ViewBindings.findChildViewById(rootView, id);
                if (caption != null) {
                    id = R.id.affiliate_button;
                    MaterialButton affiliateButton = ViewBindings.findChildViewById(rootView, id);
                    if (affiliateButton != null) {
                        // The @NonNull fields hold because this return is reached only when all
                        // four lookups succeed. A root that is not a LinearLayout throws
                        // ClassCastException.
                        return new PromotedPlaceItemBinding((LinearLayout) rootView, placeImage, placeName, caption,
                                affiliateButton);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
