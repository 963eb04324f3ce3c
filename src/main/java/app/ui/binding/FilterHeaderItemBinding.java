/*
 * Binds the filter_header_item layout, a LinearLayout holding a select-all button and a title.
 * inflate creates the layout and calls bind, which checks both ids and throws a
 * NullPointerException naming whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gohere.kilivilla.R;

import androidx.viewbinding.ViewBindings;

public final class FilterHeaderItemBinding {
    private final LinearLayout rootView;

    public final Button selectAllButton;
    public final TextView title;


    private FilterHeaderItemBinding(LinearLayout rootView, Button selectAllButton, TextView title) {
        this.rootView = rootView;

        this.selectAllButton = selectAllButton;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FilterHeaderItemBinding bind(View view) {
        // Holds the id being looked up, so the message names select_all_button if the button is
        // missing, otherwise title.
        int id;
        id = R.id.select_all_button;
        Button selectAllButton = (Button) ViewBindings.findChildViewById(view, R.id.select_all_button);
        if (selectAllButton != null) {
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
            if (title != null) {

                return new FilterHeaderItemBinding((LinearLayout) view, selectAllButton, title);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FilterHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false, since addView is called on it
        // otherwise.
        View root = inflater.inflate(R.layout.filter_header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
