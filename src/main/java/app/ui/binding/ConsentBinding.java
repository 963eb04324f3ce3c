/*
 * Holds direct references to the three required widgets of a consent screen whose root is a
 * LinearLayout; the private constructor is called only from bind, which looks up each child by id
 * and fails on the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class ConsentBinding {

    private final LinearLayout rootView;

    public final Button agreeButton;

    public final CircularProgressIndicator loadingProgressBar;

    public final Button privacyPolicyButton;

    private ConsentBinding(LinearLayout rootView, Button agreeButton,
            CircularProgressIndicator loadingProgressBar, Button privacyPolicyButton) {

        this.rootView = rootView;
        this.agreeButton = agreeButton;
        this.loadingProgressBar = loadingProgressBar;
        this.privacyPolicyButton = privacyPolicyButton;
    }

    /**
     * Looks up agree_button, then loading_progress_bar, then privacy_policy_button, each lookup
     * nested inside the previous success, and id is reassigned before every lookup so that when
     * one returns null control falls out to the throw with id still naming that view; for example,
     * a layout lacking only privacy_policy_button yields a message ending in that entry's full
     * package:type/entry resource name.
     */
    public static ConsentBinding bind(View view) {
        int id = R.id.agree_button;
        Button agreeButton = ViewBindings.findChildViewById(view, R.id.agree_button);
        if (agreeButton != null) {
            id = R.id.loading_progress_bar;
            CircularProgressIndicator loadingProgressBar = ViewBindings.findChildViewById(view, R.id.loading_progress_bar);
            if (loadingProgressBar != null) {
                id = R.id.privacy_policy_button;
                Button privacyPolicyButton = ViewBindings.findChildViewById(view, R.id.privacy_policy_button);
                if (privacyPolicyButton != null) {
                    return new ConsentBinding((LinearLayout) view, agreeButton, loadingProgressBar,
                            privacyPolicyButton);
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
