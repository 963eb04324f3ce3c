/*
 * Holds typed references to the three child views of a profile row whose root is a LinearLayout.
 * Callers either call inflate, which inflates the row layout and then calls bind, or pass an
 * existing view straight to bind. Both paths end in the private constructor, so every instance has
 * all fields set. A missing child stops binding with an exception that names the view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.imageview.ShapeableImageView;

public final class BucketListProfileBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView bucketListName;

  @NonNull
  public final ShapeableImageView bucketListOwnerImage;

  @NonNull
  public final TextView bucketListOwnerTitle;

  private BucketListProfileBinding(@NonNull LinearLayout root, @NonNull TextView bucketListName,
      @NonNull ShapeableImageView bucketListOwnerImage, @NonNull TextView bucketListOwnerTitle) {
    this.root = root;
    this.bucketListName = bucketListName;
    this.bucketListOwnerImage = bucketListOwnerImage;
    this.bucketListOwnerTitle = bucketListOwnerTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BucketListProfileBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block runs the lookups in order, and each one first records its ID in id. A
    // break therefore leaves id naming the first view not found: for example, a missing owner
    // image stops before the title lookup and reports bucketListOwnerImage.
    missingId: {
      id = R.id.bucketListName;
      TextView bucketListName = ViewBindings.findChildViewById(rootView, R.id.bucketListName);
      if (bucketListName == null) {
        break missingId;
      }

      id = R.id.bucketListOwnerImage;
      ShapeableImageView bucketListOwnerImage = ViewBindings.findChildViewById(rootView, R.id.bucketListOwnerImage);
      if (bucketListOwnerImage == null) {
        break missingId;
      }

      id = R.id.bucketListOwnerTitle;
      TextView bucketListOwnerTitle = ViewBindings.findChildViewById(rootView, R.id.bucketListOwnerTitle);
      if (bucketListOwnerTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BucketListProfileBinding((LinearLayout) rootView, bucketListName,
          bucketListOwnerImage, bucketListOwnerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BucketListProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing parent lets the inflater build layout
    // params from parent. Attaching is then done by hand, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_bucket_list_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
