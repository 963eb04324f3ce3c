/*
 * Binds an email-login layout rooted at a LinearLayout: a password entry with its label and input
 * layout, a login button with its error text and progress indicator, a forgot-password button, an
 * explanation card, a read-more button and a title. bind resolves ten child views by id, one after
 * another, and constructs the binding only when none is missing. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gohere.kilivilla.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class EmailLoginBinding {

    private final LinearLayout rootView;

    public final Button emailLoginButton;

    public final TextView emailLoginErrorText;

    public final CircularProgressIndicator emailLoginProgress;

    /**
     * Looked up by the id explanation_text but typed as a MaterialCardView, so the view declared
     * under that id must be a card; a view of another type would surface as a ClassCastException
     * at the assignment after the generic lookup.
     */
    public final MaterialCardView explanationCard;

    public final Button forgotPasswordButton;

    public final TextInputEditText passwordEditText;

    public final TextView passwordLabel;

    public final TextInputLayout passwordInputLayout;

    public final Button readMoreButton;

    public final TextView titleText;

    private EmailLoginBinding(LinearLayout rootView, Button emailLoginButton,
            TextView emailLoginErrorText, CircularProgressIndicator emailLoginProgress,
            MaterialCardView explanationCard, Button forgotPasswordButton,
            TextInputEditText passwordEditText, TextView passwordLabel,
            TextInputLayout passwordInputLayout, Button readMoreButton, TextView titleText) {

        this.rootView = rootView;
        this.emailLoginButton = emailLoginButton;
        this.emailLoginErrorText = emailLoginErrorText;
        this.emailLoginProgress = emailLoginProgress;
        this.explanationCard = explanationCard;
        this.forgotPasswordButton = forgotPasswordButton;
        this.passwordEditText = passwordEditText;
        this.passwordLabel = passwordLabel;
        this.passwordInputLayout = passwordInputLayout;
        this.readMoreButton = readMoreButton;
        this.titleText = titleText;
    }

    /**
     * Lookup order is email_login_button, email_login_error, email_login_progress,
     * explanation_text, forgot_password_text_view, password_edit_text, password_label,
     * password_text_input_layout, read_more, title; because each step is nested in the previous
     * success, only the first missing id is ever reported, even if several are absent.
     */
    public static EmailLoginBinding bind(View view) {
        int id = R.id.email_login_button;
        Button emailLoginButton = ViewBindings.findChildViewById(view, R.id.email_login_button);
        if (emailLoginButton != null) {
            id = R.id.email_login_error;
            TextView emailLoginErrorText = ViewBindings.findChildViewById(view, R.id.email_login_error);
            if (emailLoginErrorText != null) {
                id = R.id.email_login_progress;
                CircularProgressIndicator emailLoginProgress = ViewBindings.findChildViewById(view, R.id.email_login_progress);
                if (emailLoginProgress != null) {
                    id = R.id.explanation_text;
                    MaterialCardView explanationCard = ViewBindings.findChildViewById(view, R.id.explanation_text);
                    if (explanationCard != null) {
                        id = R.id.forgot_password_text_view;
                        // Typed as Button although its id is forgot_password_text_view; the field
                        // name forgotPasswordButton follows the type.
                        Button forgotPasswordButton = ViewBindings.findChildViewById(view, R.id.forgot_password_text_view);
                        if (forgotPasswordButton != null) {
                            id = R.id.password_edit_text;
                            TextInputEditText passwordEditText = ViewBindings.findChildViewById(view, R.id.password_edit_text);
                            if (passwordEditText != null) {
                                id = R.id.password_label;
                                TextView passwordLabel = ViewBindings.findChildViewById(view, R.id.password_label);
                                if (passwordLabel != null) {
                                    id = R.id.password_text_input_layout;
                                    TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(view, R.id.password_text_input_layout);
                                    if (passwordInputLayout != null) {
                                        // If the layout holds everything except read_more and
                                        // title, id is read_more when this lookup fails, so the
                                        // message names read_more and title is never searched for.
                                        id = R.id.read_more;
                                        Button readMoreButton = ViewBindings.findChildViewById(view, R.id.read_more);
                                        if (readMoreButton != null) {
                                            id = R.id.title;
                                            TextView titleText = ViewBindings.findChildViewById(view, R.id.title);
                                            if (titleText != null) {
                                                // The root is cast to LinearLayout only after every
                                                // lookup has succeeded, and the arguments are passed
                                                // positionally in the constructor's order.
                                                return new EmailLoginBinding((LinearLayout) view, emailLoginButton,
                                                        emailLoginErrorText, emailLoginProgress, explanationCard,
                                                        forgotPasswordButton, passwordEditText, passwordLabel,
                                                        passwordInputLayout, readMoreButton, titleText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of any failed branch; getResourceName turns the integer id into
        // its full package:type/entry name for the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
