/*
 * Exposes the views of a settings screen rooted in a LinearLayout: about, FAQ and logout buttons
 * and an app-info text. bind finds the four children in a fixed order and returns them as public
 * fields. If one is missing, it throws a NullPointerException with the resource name of the first
 * missing child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.button.MaterialButton;

public final class SettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button aboutButton;

  @NonNull
  public final TextView appInfo;

  /**
   * Typed as MaterialButton, unlike the other two buttons, so the view under faq_button must be a
   * MaterialButton or the cast in bind throws.
   */
  @NonNull
  public final MaterialButton faqButton;

  @NonNull
  public final Button logoutButton;

  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull Button aboutButton,
      @NonNull TextView appInfo, @NonNull MaterialButton faqButton,
      @NonNull Button logoutButton) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.appInfo = appInfo;
    this.faqButton = faqButton;
    this.logoutButton = logoutButton;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // A lookup returning null breaks out of this block with id still set to that lookup's id,
    // which the throw below turns into a name.
    missingId: {
      id = R.id.about_button;
      Button aboutButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (aboutButton == null) {
        break missingId;
      }

      id = R.id.app_info;
      TextView appInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.faq_button;
      MaterialButton faqButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.logout_button;
      Button logoutButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // Reached only when all four views were found.
      return new SettingsBinding((LinearLayout) rootView, aboutButton, appInfo, faqButton,
          logoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
