/*
 * Binds an already inflated ConstraintLayout view tree holding email and phone entry fields, tabs,
 * a progress indicator, error and disclaimer text, and a continue button. bind looks up eleven
 * children by id in a fixed order and returns them as final fields, or throws with the resource
 * name of the first id it cannot find. The stub_phone_edit child is not stored as a raw view. It
 * is wrapped in a nested PhoneEntryBinding, so its inner views are reached through that binding.
 * The class offers only bind, so callers must pass a view already inflated from the matching
 * layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class IdentificationBinding {
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper positioned from the views it references. It is still
   * looked up by id, so its absence fails the bind like any other child.
   */
  public final Barrier barrier;

  public final Button continueButton;

  public final TextView disclaimerText;

  public final TextInputEditText emailField;

  public final TextInputLayout emailLayout;

  public final TextView errorText;

  public final TextView identificationIntroText;

  public final ImageView logo;

  public final TabLayout phoneEmailTabs;

  public final CircularProgressIndicator progress;

  /**
   * This holds the PhoneEntryBinding built over the view with id stub_phone_edit, not that view
   * itself; its children are read through this nested binding.
   */
  public final PhoneEntryBinding stubPhoneEdit;

  private IdentificationBinding(final ConstraintLayout rootView, final Barrier barrier,
      final Button continueButton, final TextView disclaimerText, final TextInputEditText emailField,
      final TextInputLayout emailLayout, final TextView errorText,
      final TextView identificationIntroText, final ImageView logo, final TabLayout phoneEmailTabs,
      final CircularProgressIndicator progress, final PhoneEntryBinding stubPhoneEdit) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.continueButton = continueButton;
    this.disclaimerText = disclaimerText;
    this.emailField = emailField;
    this.emailLayout = emailLayout;
    this.errorText = errorText;
    this.identificationIntroText = identificationIntroText;
    this.logo = logo;
    this.phoneEmailTabs = phoneEmailTabs;
    this.progress = progress;
    this.stubPhoneEdit = stubPhoneEdit;
  }

  public static IdentificationBinding bind(final View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    // Every lookup sets id first, so breaking out of this block leaves id naming exactly the child
    // that was null.
    missingId: {
      id = R.id.barrier;
      final Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.continue_button;
      final Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.disclaimerTextView;
      final TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      final TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.email_layout;
      final TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.error;
      final TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.identification_intro_text;
      final TextView identificationIntroText = ViewBindings.findChildViewById(rootView, id);
      if (identificationIntroText == null) {
        break missingId;
      }

      id = R.id.logo;
      final ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.phone_email_tabs;
      final TabLayout phoneEmailTabs = ViewBindings.findChildViewById(rootView, id);
      if (phoneEmailTabs == null) {
        break missingId;
      }

      id = R.id.progress;
      final CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.stub_phone_edit;
      // Only existence is checked here, so a plain View type suffices; resolving the nested
      // children is left to PhoneEntryBinding.bind on the next line.
      final View stubPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (stubPhoneEdit == null) {
        break missingId;
      }
      // This runs only after the null check, so PhoneEntryBinding.bind is never handed null from
      // this path. Anything it raises propagates as is instead of through the missing-id message
      // below.
      final PhoneEntryBinding stubPhoneEditBinding = PhoneEntryBinding.bind(stubPhoneEdit);

      // rootView must be a ConstraintLayout or this cast throws. The order of arguments mirrors
      // the constructor, where errorText, disclaimerText and identificationIntroText share the
      // TextView type and would silently swap if reordered.
      return new IdentificationBinding((ConstraintLayout) rootView, barrier, continueButton,
          disclaimerText, emailField, emailLayout, errorText, identificationIntroText, logo,
          phoneEmailTabs, progress, stubPhoneEditBinding);
    }
    // With eleven lookups in sequence, a tree lacking only progress passes barrier through
    // phone_email_tabs and then reports the progress name here. stub_phone_edit is never checked
    // and PhoneEntryBinding.bind is never called.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
