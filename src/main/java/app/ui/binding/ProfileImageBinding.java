/*
 * Wraps the profile image screen, whose layout root is a FragmentContainerView that serves as both
 * root and container; inflate builds it from the activity_profile_image layout and bind wraps an
 * existing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import app.gohere.kilivilla.R;

public final class ProfileImageBinding {

    private final FragmentContainerView rootView;

    public final FragmentContainerView container;

    private ProfileImageBinding(FragmentContainerView container) {
        this.rootView = container;
        this.container = container;
    }

    public FragmentContainerView getRoot() {
        return rootView;
    }

    public static ProfileImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfileImageBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_profile_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only null is rejected explicitly; any non-null root that is not a FragmentContainerView
     * fails at the cast with ClassCastException instead.
     */
    public static ProfileImageBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FragmentContainerView container = (FragmentContainerView) rootView;
        return new ProfileImageBinding(container);
    }
}
