/*
 * Typed view lookup for the authentication activity layout, whose LinearLayout root holds a
 * toolbar and a fragment container. inflate builds that tree and hands it to bind. bind requires
 * both children and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

/**
 * Binding for activity_authentication: the login toolbar and the content container.
 */
public final class LoginBinding {

    private final LinearLayout rootView;

    /**
     * An AppCompat Toolbar, not the Material one the other bindings use.
     */
    public final Toolbar loginToolbar;

    public final FragmentContainerView content;

    private LoginBinding(LinearLayout rootView, Toolbar loginToolbar, FragmentContainerView content) {
        this.rootView = rootView;
        this.loginToolbar = loginToolbar;
        this.content = content;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. With attachToParent true the view is added to parent
        // afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_authentication, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws naming the first required view that is absent.
     */
    public static LoginBinding bind(View view) {
        int id = R.id.login_toolbar;
        Toolbar loginToolbar = ViewBindings.findChildViewById(view, id);
        if (loginToolbar != null) {
            id = R.id.content;
            FragmentContainerView content = ViewBindings.findChildViewById(view, id);
            if (content != null) {
                // Throws ClassCastException here when the root is not a LinearLayout.
                return new LoginBinding((LinearLayout) view, loginToolbar, content);
            }
        }
        // id holds the last id tried, which is the missing one.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
