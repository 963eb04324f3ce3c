/*
 * Binds a CoordinatorLayout view tree holding an app bar, a toolbar and a WebView. bind resolves
 * the three children by id in a fixed order and returns them as final fields, or throws naming the
 * first absent id. Callers must pass a view already inflated from the matching layout.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class WebViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final MaterialToolbar toolbar;

  public final WebView webView;

  private WebViewBinding(final CoordinatorLayout rootView, final AppBarLayout appBar,
      final MaterialToolbar toolbar, final WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public static WebViewBinding bind(final View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    // Each lookup sets id first, so a break leaves id naming exactly the child that was not found.
    missingId: {
      id = R.id.appbar;
      final AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      final WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout or this cast throws, after all three lookups have
      // already succeeded.
      return new WebViewBinding((CoordinatorLayout) rootView, appBar, toolbar, webView);
    }
    // For example, a tree with appbar and toolbar but no webview reaches this line with id equal
    // to R.id.webview, and the message carries its full resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
