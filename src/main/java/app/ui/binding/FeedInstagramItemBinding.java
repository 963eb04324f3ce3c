/*
 * Binds the feed_instagram_item layout: a CardView holding an avatar, a logo, a SeeMoreTextView, a
 * SocialMediaGrid, two profile text views and two guidelines. inflate creates the tree and
 * delegates to bind. bind checks every required id in order and builds the holder only when all of
 * them resolve; otherwise it throws naming the first absent id. The holder's fields never change
 * after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import nl.selsaren.gohere.ui.common.widgets.SeeMoreTextView;
import nl.selsaren.gohere.ui.common.widgets.SocialMediaGrid;

public final class FeedInstagramItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final SeeMoreTextView content;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final SocialMediaGrid mediaGrid;

  @NonNull
  public final TextView profileFullname;

  @NonNull
  public final TextView profileHandle;

  private FeedInstagramItemBinding(@NonNull CardView rootView,
      @NonNull ImageView avatarImageView, @NonNull SeeMoreTextView content,
      @NonNull Guideline guideEnd, @NonNull Guideline guideStart, @NonNull ImageView logo,
      @NonNull SocialMediaGrid mediaGrid, @NonNull TextView profileFullname,
      @NonNull TextView profileHandle) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.content = content;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.logo = logo;
    this.mediaGrid = mediaGrid;
    this.profileFullname = profileFullname;
    this.profileHandle = profileHandle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedInstagramItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false but a non-null parent gives the root layout params that
    // match parent. The explicit addView then attaches it only on request, and bind always
    // receives the item root rather than parent.
    View root = inflater.inflate(R.layout.feed_instagram_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedInstagramItemBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the code after this block with id left at the failing
    // value. The ids are tried in this order: avatar_image_view, content, guide_end, guide_start,
    // logo, media_grid, profile_fullname, profile_handle.
    missingId: {
      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.content;
      // The SeeMoreTextView and SocialMediaGrid fields are typed as those custom classes. A view
      // with these ids that is of another class fails the implicit cast on assignment with a
      // ClassCastException.
      SeeMoreTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.media_grid;
      SocialMediaGrid mediaGrid = ViewBindings.findChildViewById(rootView, id);
      if (mediaGrid == null) {
        break missingId;
      }

      id = R.id.profile_fullname;
      TextView profileFullname = ViewBindings.findChildViewById(rootView, id);
      if (profileFullname == null) {
        break missingId;
      }

      id = R.id.profile_handle;
      TextView profileHandle = ViewBindings.findChildViewById(rootView, id);
      if (profileHandle == null) {
        break missingId;
      }

      // Every local passed here has already been checked as non-null, which is what backs the
      // @NonNull fields. The root cast requires the layout's top element to be a CardView.
      return new FeedInstagramItemBinding((CardView) rootView, avatarImageView, content, guideEnd,
          guideStart, logo, mediaGrid, profileFullname, profileHandle);
    }
    // For example, if media_grid is absent while the first five lookups succeeded, id is
    // R.id.media_grid and the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
