/*
 * Binds the children of the tabbar_layout: a divider and four text items. Unlike the other
 * bindings, inflate adds these views directly into a caller-supplied parent and then binds that
 * parent. As a result, rootView is the parent itself rather than a root created by inflation. bind
 * fails with the resource name of the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class TabBarBinding {
  /**
   * Held as a plain View because it is whatever view bind was given, which from inflate is the
   * caller's parent. No cast to a specific layout type is made.
   */
  private final View rootView;

  public final View divider;

  public final TextView firstItem;

  public final TextView fourthItem;

  public final TextView secondItem;

  public final TextView thirdItem;

  private TabBarBinding(final View rootView, final View divider, final TextView firstItem,
      final TextView fourthItem, final TextView secondItem, final TextView thirdItem) {
    this.rootView = rootView;
    this.divider = divider;
    this.firstItem = firstItem;
    this.fourthItem = fourthItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
  }

  public static TabBarBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
    // parent is required, because the two-argument inflate below attaches the inflated views to it
    // and bind then searches parent for them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // With a non-null root, this inflate call attaches its result to parent, so no separate
    // addView is needed here.
    inflater.inflate(R.layout.tabbar_layout, parent);
    return bind(parent);
  }

  public static TabBarBinding bind(final View rootView) {
    // Looks up each required view in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.divider;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.firstItem;
      final TextView firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.fourthItem;
      final TextView fourthItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthItem == null) {
        break missingId;
      }

      id = R.id.secondItem;
      final TextView secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.thirdItem;
      final TextView thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      // rootView is stored as given, without a cast. The four TextView arguments follow the
      // constructor order firstItem, fourthItem, secondItem, thirdItem, which must be kept when
      // editing.
      return new TabBarBinding(rootView, divider, firstItem, fourthItem, secondItem, thirdItem);
    }
    // For example, if divider and firstItem exist but fourthItem does not, the message names
    // fourthItem, and secondItem and thirdItem are not looked up.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
