/*
 * Binds the place_search_item layout, a ConstraintLayout row with a name, address, distance and
 * category image. inflate creates the row and hands it to bind. bind finds the four views in a
 * fixed order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.gohere.kilivilla.R;

import androidx.viewbinding.ViewBindings;

public final class PlaceSearchItemBinding {
    private final ConstraintLayout rootView;

    public final TextView placeAddress;
    public final ImageView placeCategory;
    public final TextView placeDistance;
    public final TextView placeName;


    private PlaceSearchItemBinding(ConstraintLayout rootView, TextView placeAddress, ImageView placeCategory, TextView placeDistance, TextView placeName) {
        this.rootView = rootView;

        this.placeAddress = placeAddress;
        this.placeCategory = placeCategory;
        this.placeDistance = placeDistance;
        this.placeName = placeName;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run address, category, distance, name; if both place_category and place_name were
     * missing, the message names place_category, since the chain stops at the first null.
     */
    public static PlaceSearchItemBinding bind(View view) {
        int id;
        id = R.id.place_address;
        TextView placeAddress = (TextView) ViewBindings.findChildViewById(view, R.id.place_address);
        if (placeAddress != null) {
            id = R.id.place_category;
            ImageView placeCategory = (ImageView) ViewBindings.findChildViewById(view, R.id.place_category);
            if (placeCategory != null) {
                id = R.id.place_distance;
                TextView placeDistance = (TextView) ViewBindings.findChildViewById(view, R.id.place_distance);
                if (placeDistance != null) {
                    id = R.id.place_name;
                    TextView placeName = (TextView) ViewBindings.findChildViewById(view, R.id.place_name);
                    if (placeName != null) {

                        // bind expects the ConstraintLayout root of this layout; passing one of
                        // its children or another container fails this cast.
                        return new PlaceSearchItemBinding((ConstraintLayout) view, placeAddress, placeCategory, placeDistance, placeName);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PlaceSearchItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated without attaching so parent's layout params still apply; attachment
        // happens only through addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.place_search_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
