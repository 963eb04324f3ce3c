/*
 * Wraps the onboarding screen, whose layout root is itself a FragmentContainerView, exposing that
 * one view both as the root and as container; it can be inflated fresh from activity_onboarding or
 * bound to an existing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import app.gohere.kilivilla.R;

public final class OnboardingBinding {

    private final FragmentContainerView rootView;

    public final FragmentContainerView container;

    private OnboardingBinding(FragmentContainerView container) {
        this.rootView = container;
        this.container = container;
    }

    public FragmentContainerView getRoot() {
        return rootView;
    }

    public static OnboardingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OnboardingBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, with parent used only for layout params, and is
        // added explicitly afterwards; calling this with attachToParent true and a null parent
        // therefore fails at addView.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OnboardingBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FragmentContainerView container = (FragmentContainerView) rootView;
        return new OnboardingBinding(container);
    }
}
