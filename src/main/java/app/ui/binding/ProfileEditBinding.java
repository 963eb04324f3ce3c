/*
 * Binds a CoordinatorLayout-rooted view tree of profile fields: five text inputs each with its
 * TextInputLayout, a privacy switch, a profile image, save controls, two progress indicators,
 * error texts, a toolbar and a scroll container. bind performs twenty-two id lookups in a fixed
 * order and stops at the first absent one, throwing with its resource name. Two of the found views
 * are roots of nested layouts and are wrapped in NoResultsBinding and PhoneEntryBinding rather
 * than kept as plain views. After a successful bind, every public field is non-null and all of
 * them refer to the one tree passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ProfileEditBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final TextInputEditText bioField;

  public final TextInputLayout bioLayout;

  public final TextInputEditText emailField;

  public final TextInputLayout emailLayout;

  /**
   * This is the NoResultsBinding built over the child with id error, not the view itself, so its
   * inner views are reached through this nested binding.
   */
  public final NoResultsBinding errorBlock;

  /**
   * errorPhoneText and errorText are separate TextViews from distinct ids error_phone_text and
   * error_text; neither is part of the nested errorBlock.
   */
  public final TextView errorPhoneText;

  public final TextView errorText;

  public final TextInputEditText firstNameField;

  /**
   * Each Field/Layout pair, such as firstNameField with firstNameLayout, comes from two
   * independent ids looked up directly under the root. One being present does not guarantee the
   * other.
   */
  public final TextInputLayout firstNameLayout;

  public final TextInputEditText hometownField;

  public final TextInputLayout hometownLayout;

  public final TextInputEditText lastNameField;

  public final TextInputLayout lastNameLayout;

  public final CircularProgressIndicator loadingIndicator;

  public final NestedScrollView mainContainer;

  /**
   * Holds the PhoneEntryBinding over the view with id phone_parent_layout; phone input children
   * are resolved by that nested binding.
   */
  public final PhoneEntryBinding phoneParentLayout;

  public final SwitchMaterial privateSwitch;

  public final ImageView profileImage;

  public final Button saveButton;

  public final CircularProgressIndicator saveIndicator;

  public final MaterialToolbar toolbar;

  /**
   * Parameters are positional and many share a type: five TextInputEditText, five TextInputLayout,
   * two TextView and two CircularProgressIndicator. Reordering arguments of the same type still
   * compiles but binds the wrong view, so the call in bind must stay in step with this order.
   */
  private ProfileEditBinding(final CoordinatorLayout rootView, final AppBarLayout appBarLayout,
      final TextInputEditText bioField, final TextInputLayout bioLayout,
      final TextInputEditText emailField, final TextInputLayout emailLayout,
      final NoResultsBinding errorBlock, final TextView errorPhoneText, final TextView errorText,
      final TextInputEditText firstNameField, final TextInputLayout firstNameLayout,
      final TextInputEditText hometownField, final TextInputLayout hometownLayout,
      final TextInputEditText lastNameField, final TextInputLayout lastNameLayout,
      final CircularProgressIndicator loadingIndicator, final NestedScrollView mainContainer,
      final PhoneEntryBinding phoneParentLayout, final SwitchMaterial privateSwitch,
      final ImageView profileImage, final Button saveButton,
      final CircularProgressIndicator saveIndicator, final MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bioField = bioField;
    this.bioLayout = bioLayout;
    this.emailField = emailField;
    this.emailLayout = emailLayout;
    this.errorBlock = errorBlock;
    this.errorPhoneText = errorPhoneText;
    this.errorText = errorText;
    this.firstNameField = firstNameField;
    this.firstNameLayout = firstNameLayout;
    this.hometownField = hometownField;
    this.hometownLayout = hometownLayout;
    this.lastNameField = lastNameField;
    this.lastNameLayout = lastNameLayout;
    this.loadingIndicator = loadingIndicator;
    this.mainContainer = mainContainer;
    this.phoneParentLayout = phoneParentLayout;
    this.privateSwitch = privateSwitch;
    this.profileImage = profileImage;
    this.saveButton = saveButton;
    this.saveIndicator = saveIndicator;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return this.rootView;
  }

  public static ProfileEditBinding bind(final View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    // id is assigned before every lookup, including the two nested ones, so after a break it names
    // the child that came back null.
    missingId: {
      id = R.id.appbar_layout;
      final AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bio;
      final TextInputEditText bioField = ViewBindings.findChildViewById(rootView, id);
      if (bioField == null) {
        break missingId;
      }

      id = R.id.bio_layout;
      final TextInputLayout bioLayout = ViewBindings.findChildViewById(rootView, id);
      if (bioLayout == null) {
        break missingId;
      }

      id = R.id.email;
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
      // The error id marks the root of a nested layout, so it is fetched as a plain View and only
      // checked for existence here.
      final View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // NoResultsBinding.bind runs at this point, before the remaining sixteen lookups. Anything
      // it raises therefore surfaces ahead of any missing-id report for views further down.
      final NoResultsBinding errorBlock = NoResultsBinding.bind(error);

      id = R.id.error_phone_text;
      final TextView errorPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (errorPhoneText == null) {
        break missingId;
      }

      id = R.id.error_text;
      final TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.first_name;
      final TextInputEditText firstNameField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameField == null) {
        break missingId;
      }

      id = R.id.first_name_layout;
      final TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.hometown;
      final TextInputEditText hometownField = ViewBindings.findChildViewById(rootView, id);
      if (hometownField == null) {
        break missingId;
      }

      id = R.id.hometown_layout;
      final TextInputLayout hometownLayout = ViewBindings.findChildViewById(rootView, id);
      if (hometownLayout == null) {
        break missingId;
      }

      id = R.id.last_name;
      final TextInputEditText lastNameField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameField == null) {
        break missingId;
      }

      id = R.id.last_name_layout;
      final TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      final CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.main_container;
      final NestedScrollView mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.phone_parent_layout;
      // As with error, only the presence of the nested layout's root is checked before handing it
      // to PhoneEntryBinding.bind.
      final View phoneParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneParentLayout == null) {
        break missingId;
      }
      final PhoneEntryBinding phoneParentLayoutBinding = PhoneEntryBinding.bind(phoneParentLayout);

      id = R.id.private_switch;
      final SwitchMaterial privateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (privateSwitch == null) {
        break missingId;
      }

      id = R.id.profile_image;
      final ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.save;
      final Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_loading_indicator;
      final CircularProgressIndicator saveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (saveIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout or this cast throws. The nested bindings are passed
      // in place of the raw views found for error and phone_parent_layout.
      return new ProfileEditBinding((CoordinatorLayout) rootView, appBarLayout, bioField,
          bioLayout, emailField, emailLayout, errorBlock, errorPhoneText, errorText, firstNameField,
          firstNameLayout, hometownField, hometownLayout, lastNameField, lastNameLayout,
          loadingIndicator, mainContainer, phoneParentLayoutBinding, privateSwitch, profileImage,
          saveButton, saveIndicator, toolbar);
    }
    // For example, if only toolbar is absent, the twenty-one earlier lookups and both nested binds
    // succeed. id then still equals R.id.toolbar, and the message ends with its full resource
    // name, such as id/toolbar.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
