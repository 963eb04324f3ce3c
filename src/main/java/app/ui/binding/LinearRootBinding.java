/*
 * Wraps a LinearLayout root with no child lookups, so bind only rejects null and casts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

public final class LinearRootBinding {
  private final LinearLayout rootView;

  private LinearRootBinding(final LinearLayout rootView) {
    this.rootView = rootView;
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static LinearRootBinding bind(final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LinearRootBinding((LinearLayout) rootView);
  }
}
