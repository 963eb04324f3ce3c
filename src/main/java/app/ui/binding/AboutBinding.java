/*
 * Holds typed references to the widgets of one view tree whose root is a CoordinatorLayout: an app
 * bar with a toolbar, a scroll view, a credits block with logo, text and website views, a
 * separator, and the privacyPolicy and tos text views. Callers pass an already inflated root to
 * bind, which looks up each of the ten children by resource ID in a fixed order. It returns an
 * instance only when all ten are found, and otherwise throws, naming the first ID that was absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class AboutBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ConstraintLayout credits;

    @NonNull
    public final ImageView creditsLogo;

    @NonNull
    public final TextView creditsText;

    @NonNull
    public final TextView creditsWebsite;

    @NonNull
    public final TextView privacyPolicy;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final View separator;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tos;

    /**
     * Private, so instances come only from bind, which has already null-checked every argument.
     * Four parameters share the TextView type (creditsText, creditsWebsite, privacyPolicy, tos),
     * so a reordered call still compiles but wires fields to the wrong widgets; keep the call in
     * bind in step with this parameter order.
     */
    private AboutBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull AppBarLayout appBar,
        @NonNull ConstraintLayout credits,
        @NonNull ImageView creditsLogo,
        @NonNull TextView creditsText,
        @NonNull TextView creditsWebsite,
        @NonNull TextView privacyPolicy,
        @NonNull NestedScrollView scrollView,
        @NonNull View separator,
        @NonNull MaterialToolbar toolbar,
        @NonNull TextView tos
    ) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.credits = credits;
        this.creditsLogo = creditsLogo;
        this.creditsText = creditsText;
        this.creditsWebsite = creditsWebsite;
        this.privacyPolicy = privacyPolicy;
        this.scrollView = scrollView;
        this.separator = separator;
        this.toolbar = toolbar;
        this.tos = tos;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so when a lookup fails it still holds the ID of the view
        // that was absent.
        int id;
        // Labeled block: every failed check falls out of the nested ifs to the break below, so one
        // shared error path serves all ten lookups, and the return inside is the only success
        // exit.
        missingId:
        {
            id = R.id.appbar;
            // findChildViewById searches beneath rootView and returns null when nothing matches;
            // the typed assignment casts the result, so a view of an unexpected class throws
            // ClassCastException here instead of producing the missing-ID error.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);
            if (appBar != null) {
                id = R.id.credits;
                ConstraintLayout credits = ViewBindings.findChildViewById(rootView, R.id.credits);
                if (credits != null) {
                    id = R.id.credits_logo;
                    ImageView creditsLogo = ViewBindings.findChildViewById(rootView, R.id.credits_logo);
                    if (creditsLogo != null) {
                        id = R.id.credits_text;
                        TextView creditsText = ViewBindings.findChildViewById(rootView, R.id.credits_text);
                        if (creditsText != null) {
                            id = R.id.credits_website;
                            TextView creditsWebsite = ViewBindings.findChildViewById(rootView, R.id.credits_website);
                            if (creditsWebsite != null) {
                                id = R.id.privacy_policy;
                                TextView privacyPolicy = ViewBindings.findChildViewById(rootView, R.id.privacy_policy);
                                if (privacyPolicy != null) {
                                    id = R.id.scrollview;
                                    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollview);
                                    if (scrollView != null) {
                                        id = R.id.separator;
                                        View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
                                        if (separator != null) {
                                            id = R.id.toolbar;
                                            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                            if (toolbar != null) {
                                                id = R.id.tos;
                                                TextView tos = ViewBindings.findChildViewById(rootView, R.id.tos);
                                                if (tos != null) {
                                                    // The root cast throws ClassCastException if the
                                                    // root is not a CoordinatorLayout; it runs only
                                                    // after all ten children were found.
                                                    return new AboutBinding((CoordinatorLayout) rootView, appBar,
                                                        credits, creditsLogo, creditsText, creditsWebsite, privacyPolicy,
                                                        scrollView, separator, toolbar, tos);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName gives the form package:id/entry. For example, if credits_logo is absent,
        // the chain stops with id equal to R.id.credits_logo and the message ends in
        // :id/credits_logo; only the first absent view in lookup order is reported.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
