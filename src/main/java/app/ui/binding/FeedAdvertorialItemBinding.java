/*
 * Binds the feed_advertorial_item layout, a CardView whose children are a button, a circle
 * indicator, a constraint Group, two guidelines, an image and two text views. inflate builds the
 * view tree and passes it to bind. bind resolves each id in a fixed order, stops at the first one
 * that is absent, and only otherwise returns a holder whose fields are set once and never
 * reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import me.relex.circleindicator.CircleIndicator3;

public final class FeedAdvertorialItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final CircleIndicator3 circleIndicator;

  @NonNull
  public final Group contentContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private FeedAdvertorialItemBinding(@NonNull CardView rootView, @NonNull Button actionButton,
      @NonNull CircleIndicator3 circleIndicator, @NonNull Group contentContainer,
      @NonNull TextView description, @NonNull Guideline guideEnd, @NonNull Guideline guideStart,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.circleIndicator = circleIndicator;
    this.contentContainer = contentContainer;
    this.description = description;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.image = image;
    this.title = title;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedAdvertorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding the view to the parent is a separate
    // optional step, so the caller chooses between "measure like a child of parent" and "actually
    // be a child of parent".
    View root = inflater.inflate(R.layout.feed_advertorial_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedAdvertorialItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order: action_button, circle_indicator, content_container,
    // description, guide_end, guide_start, image, title. If several ids are missing, only the
    // first one in this order is reported, because the block exits at the first null.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.circle_indicator;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but of another class fails with a ClassCastException rather than with
      // the missing-view message.
      CircleIndicator3 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.content_container;
      // The Group and the two Guidelines are ConstraintLayout helpers, but they are found and
      // required exactly like ordinary children. A layout without them cannot be bound.
      Group contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guide_end;
      Guideline guideEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.guide_start;
      Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a CardView. getRoot later returns this
      // same instance.
      return new FeedAdvertorialItemBinding((CardView) rootView, actionButton, circleIndicator,
          contentContainer, description, guideEnd, guideStart, image, title);
    }
    // Control arrives here only from a break, with id still naming the absent view. The resource
    // name is resolved at runtime from the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
