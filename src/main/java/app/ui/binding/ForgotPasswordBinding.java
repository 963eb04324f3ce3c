/*
 * Gives typed access to a password-reset form whose root is a LinearLayout. The form has an email
 * TextInputLayout and TextInputEditText, an error text, a circular progress indicator and a send
 * button. bind checks that each of the five views exists below the root, in a fixed order, and
 * constructs the binding only once all are found; otherwise it throws with the name of the first
 * missing id. The instance holds references only and keeps no state of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ForgotPasswordBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The TextInputLayout in emailInput is bound separately under its own id, so both it and this
   * edit text must exist for bind to succeed.
   */
  @NonNull
  public final TextInputEditText emailEdit;

  @NonNull
  public final TextInputLayout emailInput;

  @NonNull
  public final TextView forgotPasswordError;

  @NonNull
  public final CircularProgressIndicator forgotPasswordProgress;

  @NonNull
  public final Button sendResetButton;

  private ForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText emailEdit, @NonNull TextInputLayout emailInput,
      @NonNull TextView forgotPasswordError,
      @NonNull CircularProgressIndicator forgotPasswordProgress,
      @NonNull Button sendResetButton) {
    this.rootView = rootView;
    this.emailEdit = emailEdit;
    this.emailInput = emailInput;
    this.forgotPasswordError = forgotPasswordError;
    this.forgotPasswordProgress = forgotPasswordProgress;
    this.sendResetButton = sendResetButton;
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in the order below. For example, if email_edit and email_input are
    // found but forgot_password_error is not, id is R.id.forgot_password_error at the break and
    // that name appears in the exception.
    missingId: {
      id = R.id.email_edit;
      // The cast requires a TextInputEditText, so a plain EditText under this id throws
      // ClassCastException.
      TextInputEditText emailEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputLayout emailInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.forgot_password_error;
      TextView forgotPasswordError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordError == null) {
        break missingId;
      }

      id = R.id.forgot_password_progress;
      CircularProgressIndicator forgotPasswordProgress =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordProgress == null) {
        break missingId;
      }

      id = R.id.send_reset_button;
      Button sendResetButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (sendResetButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child has been found.
      return new ForgotPasswordBinding((LinearLayout) rootView, emailEdit, emailInput,
          forgotPasswordError, forgotPasswordProgress, sendResetButton);
    }
    // The failing id's resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
