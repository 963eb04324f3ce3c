/*
 * Holds direct references to the child views of the feed_social_item layout, whose root is a
 * CardView. inflate builds the layout and hands its root to bind, which looks up nine required
 * children by id in a fixed order. bind either returns a binding holding all of them or throws a
 * NullPointerException naming the first id it could not find, so callers read the public fields
 * directly instead of searching the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import app.gohere.kilivilla.R;

import nl.selsaren.gohere.ui.common.widgets.SocialMediaGrid;

import androidx.viewbinding.ViewBindings;

public final class FeedSocialItemBinding {
    /**
     * Kept private and exposed through getRoot with its CardView type, so callers get the card
     * without a cast.
     */
    private final CardView rootView;

    public final ImageView avatarImage;
    public final TextView content;
    public final View divider;
    public final Guideline guideEnd;
    public final Guideline guideStart;
    public final ImageView logo;
    public final SocialMediaGrid mediaGrid;
    public final TextView profileFullname;
    public final TextView profileHandle;


    /**
     * Only bind calls this, after it has checked each argument for null, so no field of a finished
     * binding is null.
     */
    private FeedSocialItemBinding(CardView rootView, ImageView avatarImage, TextView content, View divider, Guideline guideEnd, Guideline guideStart, ImageView logo, SocialMediaGrid mediaGrid, TextView profileFullname, TextView profileHandle) {
        this.rootView = rootView;

        this.avatarImage = avatarImage;
        this.content = content;
        this.divider = divider;
        this.guideEnd = guideEnd;
        this.guideStart = guideStart;
        this.logo = logo;
        this.mediaGrid = mediaGrid;
        this.profileFullname = profileFullname;
        this.profileHandle = profileHandle;
    }

    public CardView getRoot() {
        return rootView;
    }

    public static FeedSocialItemBinding bind(View view) {
        // Set to each id just before its lookup, so a failed lookup leaves the failing id here; if
        // divider is missing, id is R.id.divider when control falls through to the throw.
        int id;
        id = R.id.avatar_image_view;
        // findChildViewById searches the views under view and returns null when the id is absent;
        // the nested checks stop at the first null.
        ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(view, R.id.avatar_image_view);
        if (avatarImage != null) {
            id = R.id.content;
            TextView content = (TextView) ViewBindings.findChildViewById(view, R.id.content);
            if (content != null) {
                id = R.id.divider;
                View divider = ViewBindings.findChildViewById(view, R.id.divider);
                if (divider != null) {
                    id = R.id.guide_end;
                    Guideline guideEnd = (Guideline) ViewBindings.findChildViewById(view, R.id.guide_end);
                    if (guideEnd != null) {
                        id = R.id.guide_start;
                        Guideline guideStart = (Guideline) ViewBindings.findChildViewById(view, R.id.guide_start);
                        if (guideStart != null) {
                            id = R.id.logo;
                            ImageView logo = (ImageView) ViewBindings.findChildViewById(view, R.id.logo);
                            if (logo != null) {
                                id = R.id.media_grid;
                                SocialMediaGrid mediaGrid = (SocialMediaGrid) ViewBindings.findChildViewById(view, R.id.media_grid);
                                if (mediaGrid != null) {
                                    id = R.id.profile_fullname;
                                    TextView profileFullname = (TextView) ViewBindings.findChildViewById(view, R.id.profile_fullname);
                                    if (profileFullname != null) {
                                        id = R.id.profile_handle;
                                        TextView profileHandle = (TextView) ViewBindings.findChildViewById(view, R.id.profile_handle);
                                        if (profileHandle != null) {

                                            // bind requires view itself to be a CardView; any
                                            // other root type fails this cast with
                                            // ClassCastException.
                                            return new FeedSocialItemBinding((CardView) view, avatarImage, content, divider, guideEnd, guideStart, logo, mediaGrid, profileFullname, profileHandle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:id/entry name, so the message points at the exact
        // layout entry.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FeedSocialItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params for the root,
        // while adding it is left to the branch below; parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.feed_social_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
