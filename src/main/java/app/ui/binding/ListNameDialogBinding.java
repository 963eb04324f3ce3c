/*
 * Holds the views of a list-name dialog rooted in a ConstraintLayout. These are a title, an image,
 * a text input and its layout, proceed, cancel and close buttons, a progress indicator, and a
 * constraint Group. bind looks up the nine children in a fixed order and builds the binding only
 * when all exist. Otherwise it throws with the first missing id's name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ListNameDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageButton close;

  /**
   * A ConstraintLayout Group is a helper, not a container: setting its visibility applies to every
   * view whose id it references, so callers can show or hide those views in one call.
   */
  @NonNull
  public final Group content;

  /**
   * Looked up under R.id.list_name, not under an id matching this field's name. Renaming that id
   * in the layout means changing the lookup in bind too.
   */
  @NonNull
  public final TextInputEditText listNameEdit;

  @NonNull
  public final TextInputLayout listNameInputLayout;

  @NonNull
  public final ImageView newListImage;

  @NonNull
  public final Button proceed;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView title;

  private ListNameDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull ImageButton close, @NonNull Group content, @NonNull TextInputEditText listNameEdit,
      @NonNull TextInputLayout listNameInputLayout, @NonNull ImageView newListImage,
      @NonNull Button proceed, @NonNull CircularProgressIndicator progress,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.close = close;
    this.content = content;
    this.listNameEdit = listNameEdit;
    this.listNameInputLayout = listNameInputLayout;
    this.newListImage = newListImage;
    this.proceed = proceed;
    this.progress = progress;
    this.title = title;
  }

  @NonNull
  public static ListNameDialogBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in the order below, and the first null breaks out with id holding that
    // lookup's id. For example, a layout lacking new_list_image fails with R.id.new_list_image
    // even though cancel, close, content and both input views were found.
    missingId: {
      id = R.id.cancel;
      Button cancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      // Group extends View, so findChildViewById finds it like any other child as long as it sits
      // below the root.
      Group content = (Group) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.list_name;
      TextInputEditText listNameEdit =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (listNameEdit == null) {
        break missingId;
      }

      id = R.id.list_name_input_layout;
      TextInputLayout listNameInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (listNameInputLayout == null) {
        break missingId;
      }

      id = R.id.new_list_image;
      ImageView newListImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newListImage == null) {
        break missingId;
      }

      id = R.id.proceed;
      Button proceed = (Button) ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.progress;
      // R.id.progress is also used by FeedBinding, but each lookup only searches below the root it
      // is given, so the same id in different layouts does not clash.
      CircularProgressIndicator progress =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is checked only after all nine children are found.
      return new ListNameDialogBinding((ConstraintLayout) rootView, cancel, close, content,
          listNameEdit, listNameInputLayout, newListImage, proceed, progress, title);
    }
    // The failing id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
