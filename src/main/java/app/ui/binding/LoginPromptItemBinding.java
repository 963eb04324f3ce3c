/*
 * Gives typed access to the card built from the feed_login_prompt_item layout: a login button, a
 * subtitle and a title under a CardView root. inflate creates the card and hands its root to bind.
 * bind resolves the three children in order and throws at the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class LoginPromptItemBinding {
    @NonNull
    public final Button loginButton;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    @NonNull
    private final CardView rootView;

    private LoginPromptItemBinding(@NonNull CardView rootView, @NonNull Button loginButton,
            @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginPromptItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view equal to the card root. A true attachToParent then
        // adds it to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.feed_login_prompt_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginPromptItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups stop at the first missing view. With both subtitle and title absent, only
            // subtitle is reported.
            id = R.id.login_button;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Constructed only after all three views are found. The root is cast to CardView at
            // this point.
            return new LoginPromptItemBinding((CardView) rootView, loginButton, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
