/*
 * Binds a LinearLayout-rooted account creation form: first name, last name and password fields,
 * each paired with its TextInputLayout, plus an error TextView, a progress indicator and a submit
 * button. The private constructor is called only from bind, which resolves all nine views by id in
 * a fixed order and either returns a binding holding every one of them or throws, naming the first
 * id it could not find. The stored fields are final and public, so callers read the widgets
 * directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class CreateAccountBinding {

    private final LinearLayout rootView;

    public final Button createAccountButton;

    public final TextInputEditText firstNameEdit;

    /**
     * The wrapping layout of firstNameEdit, looked up by the id first_name_input rather than an id
     * matching the field name.
     */
    public final TextInputLayout firstNameLayout;

    public final TextInputEditText lastNameEdit;

    public final TextInputLayout lastNameLayout;

    public final TextInputEditText passwordEdit;

    public final TextInputLayout passwordLayout;

    public final TextView userDetailsErrorText;

    public final CircularProgressIndicator userDetailsProgress;

    private CreateAccountBinding(LinearLayout rootView, Button createAccountButton,
            TextInputEditText firstNameEdit, TextInputLayout firstNameLayout,
            TextInputEditText lastNameEdit, TextInputLayout lastNameLayout,
            TextInputEditText passwordEdit, TextInputLayout passwordLayout,
            TextView userDetailsErrorText, CircularProgressIndicator userDetailsProgressBar) {

        this.rootView = rootView;
        this.createAccountButton = createAccountButton;
        this.firstNameEdit = firstNameEdit;
        this.firstNameLayout = firstNameLayout;
        this.lastNameEdit = lastNameEdit;
        this.lastNameLayout = lastNameLayout;
        this.passwordEdit = passwordEdit;
        this.passwordLayout = passwordLayout;
        this.userDetailsErrorText = userDetailsErrorText;
        this.userDetailsProgress = userDetailsProgressBar;
    }

    /**
     * Each lookup runs only if every earlier one returned non-null, so the order here (button,
     * first name edit and layout, last name edit and layout, password edit and layout, error text,
     * progress) decides which id a failure reports; the running id variable always holds the id of
     * the lookup currently being attempted.
     */
    public static CreateAccountBinding bind(View view) {
        int id = R.id.create_account_button;
        Button createAccountButton = ViewBindings.findChildViewById(view, R.id.create_account_button);
        if (createAccountButton != null) {
            id = R.id.first_name_edit;
            TextInputEditText firstNameEdit = ViewBindings.findChildViewById(view, R.id.first_name_edit);
            if (firstNameEdit != null) {
                id = R.id.first_name_input;
                TextInputLayout firstNameLayout = ViewBindings.findChildViewById(view, R.id.first_name_input);
                if (firstNameLayout != null) {
                    id = R.id.last_name_edit;
                    TextInputEditText lastNameEdit = ViewBindings.findChildViewById(view, R.id.last_name_edit);
                    if (lastNameEdit != null) {
                        id = R.id.last_name_input;
                        TextInputLayout lastNameLayout = ViewBindings.findChildViewById(view, R.id.last_name_input);
                        if (lastNameLayout != null) {
                            id = R.id.password_edit;
                            TextInputEditText passwordEdit = ViewBindings.findChildViewById(view, R.id.password_edit);
                            if (passwordEdit != null) {
                                id = R.id.password_input;
                                TextInputLayout passwordLayout = ViewBindings.findChildViewById(view, R.id.password_input);
                                if (passwordLayout != null) {
                                    // The local errorText becomes the userDetailsErrorText field;
                                    // its id user_details_error is what a failure at this step
                                    // reports.
                                    id = R.id.user_details_error;
                                    TextView errorText = ViewBindings.findChildViewById(view, R.id.user_details_error);
                                    if (errorText != null) {
                                        id = R.id.user_details_progress;
                                        CircularProgressIndicator userDetailsProgress = ViewBindings.findChildViewById(view, R.id.user_details_progress);
                                        if (userDetailsProgress != null) {
                                            // Only reached with all nine views non-null; the root
                                            // is cast to LinearLayout here, so a root of another
                                            // type passes every lookup and then fails with
                                            // ClassCastException.
                                            return new CreateAccountBinding((LinearLayout) view,
                                                    createAccountButton, firstNameEdit, firstNameLayout,
                                                    lastNameEdit, lastNameLayout, passwordEdit,
                                                    passwordLayout, errorText, userDetailsProgress);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolving the id to its full resource name, for example one ending in id/password_input
        // when only the password layout is absent, makes the exception message readable instead of
        // a raw integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
