/*
 * Binds a phone-number entry row rooted at a LinearLayout: a country code picker, the phone text
 * field and a separate clickable mask view. bind finds the three children by id in a fixed order
 * (mask, picker, phone field) and returns the binding only if all exist. getRoot hands back the
 * root LinearLayout given to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import app.gohere.kilivilla.R;

import com.google.android.material.textfield.TextInputEditText;

import nl.selsaren.gohere.ui.common.widgets.GHCountryCodePicker;

import androidx.viewbinding.ViewBindings;

public final class PhoneEntryBinding {

    private final LinearLayout rootView;

    public final View clickableMask;

    public final GHCountryCodePicker countryCodePicker;

    public final TextInputEditText phoneEdit;

    private PhoneEntryBinding(
            LinearLayout rootView,
            View clickableMask,
            GHCountryCodePicker countryCodePicker,
            TextInputEditText phoneEdit) {

        this.rootView = rootView;
        this.clickableMask = clickableMask;
        this.countryCodePicker = countryCodePicker;
        this.phoneEdit = phoneEdit;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * id tracks the lookup in progress, so a layout missing only phone_edit throws with
     * phone_edit's resource name after the mask and picker were already found; the LinearLayout
     * cast happens only at construction.
     */
    public static PhoneEntryBinding bind(View rootView) {
        int id = R.id.clickable_mask_view;
        View clickableMask = ViewBindings.findChildViewById(rootView, R.id.clickable_mask_view);
        if (clickableMask != null) {
            id = R.id.country_code_picker;
            GHCountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, R.id.country_code_picker);
            if (countryCodePicker != null) {
                id = R.id.phone_edit;
                TextInputEditText phoneEdit = ViewBindings.findChildViewById(rootView, R.id.phone_edit);
                if (phoneEdit != null) {
                    return new PhoneEntryBinding((LinearLayout) rootView, clickableMask,
                            countryCodePicker, phoneEdit);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
