/*
 * Typed view lookup for the profile photo screen layout under a ConstraintLayout root. It covers
 * the app bar, a welcome text, the photo with its progress indicator, and the photo buttons. There
 * is no inflate here, so the layout must be inflated elsewhere and the resulting view passed to
 * bind. bind checks the required ids in a fixed order through nested null checks. It either
 * returns the full binding or throws naming the first id that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Views of fragment_profile_image (ProfileImageFragment) under its ConstraintLayout root.
 */
public final class FragmentProfileImageBinding {

    private final ConstraintLayout rootView;

    public final AppBarLayout appbarLayout;

    public final MaterialToolbar toolbar;

    public final TextView welcomeNameText;

    public final ImageView profileImageView;

    /**
     * Despite the name, this is a CircularProgressIndicator, found under
     * R.id.loading_progress_bar.
     */
    public final CircularProgressIndicator loadingProgressBar;

    public final Button addPhotoButton;

    public final Button changePhotoButton;

    public final Button confirmPhotoButton;

    /**
     * Private, so instances come only from bind, which ensures every field is non-null.
     */
    private FragmentProfileImageBinding(ConstraintLayout rootView, AppBarLayout appbarLayout,
            MaterialToolbar toolbar, TextView welcomeNameText, ImageView profileImageView,
            CircularProgressIndicator loadingProgressBar, Button addPhotoButton,
            Button changePhotoButton, Button confirmPhotoButton) {
        this.rootView = rootView;
        this.appbarLayout = appbarLayout;
        this.toolbar = toolbar;
        this.welcomeNameText = welcomeNameText;
        this.profileImageView = profileImageView;
        this.loadingProgressBar = loadingProgressBar;
        this.addPhotoButton = addPhotoButton;
        this.changePhotoButton = changePhotoButton;
        this.confirmPhotoButton = confirmPhotoButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Throws naming the first required view that is absent.
     */
    public static FragmentProfileImageBinding bind(View view) {
        // id is reassigned before each lookup. When any check fails, control falls through to the
        // throw with id naming the first missing view. For example, with toolbar present but
        // welcome_name_text absent, the message names welcome_name_text.
        int id = R.id.appbar_layout;
        // Only the root's descendants are searched, so a matching id on the root view itself is
        // not found.
        AppBarLayout appbarLayout = ViewBindings.findChildViewById(view, id);
        if (appbarLayout != null) {
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
            if (toolbar != null) {
                id = R.id.welcome_name_text;
                TextView welcomeNameText = ViewBindings.findChildViewById(view, id);
                if (welcomeNameText != null) {
                    id = R.id.profile_image_view;
                    ImageView profileImageView = ViewBindings.findChildViewById(view, id);
                    if (profileImageView != null) {
                        id = R.id.loading_progress_bar;
                        CircularProgressIndicator loadingProgressBar = ViewBindings.findChildViewById(view, id);
                        if (loadingProgressBar != null) {
                            id = R.id.add_photo_button;
                            Button addPhotoButton = ViewBindings.findChildViewById(view, id);
                            if (addPhotoButton != null) {
                                id = R.id.change_photo_button;
                                Button changePhotoButton = ViewBindings.findChildViewById(view, id);
                                if (changePhotoButton != null) {
                                    id = R.id.confirm_photo_button;
                                    Button confirmPhotoButton = ViewBindings.findChildViewById(view, id);
                                    if (confirmPhotoButton != null) {
                                        // Unchecked cast: a root that is not a ConstraintLayout
                                        // throws ClassCastException here, after all lookups have
                                        // succeeded.
                                        return new FragmentProfileImageBinding((ConstraintLayout) view,
                                                appbarLayout, toolbar, welcomeNameText, profileImageView,
                                                loadingProgressBar, addPhotoButton, changePhotoButton,
                                                confirmPhotoButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName yields the package:id/name
        // form.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
