/*
 * Binds the four image views of the feed_social_media_view layout, which is inflated straight into
 * a caller-supplied parent. bind checks the four ids in a fixed order and throws a
 * NullPointerException naming the first one missing. inflate requires a non-null parent, puts the
 * layout's content into it and binds against the parent itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.gohere.kilivilla.R;

import androidx.viewbinding.ViewBindings;

public final class FeedSocialMediaViewBinding {
    /**
     * Holds whatever view bind received; when built through inflate this is the parent, not a view
     * from the layout.
     */
    private final View rootView;

    public final ImageView firstImage;
    public final ImageView fourthImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;


    private FeedSocialMediaViewBinding(View rootView, ImageView firstImage, ImageView fourthImage, ImageView secondImage, ImageView thirdImage) {
        this.rootView = rootView;

        this.firstImage = firstImage;
        this.fourthImage = fourthImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
    }

    
    public static FeedSocialMediaViewBinding bind(View view) {
        int id;
        id = R.id.first_image;
        ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, R.id.first_image);
        if (firstImage != null) {
            id = R.id.fourth_image;
            ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(view, R.id.fourth_image);
            if (fourthImage != null) {
                id = R.id.second_image;
                ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, R.id.second_image);
                if (secondImage != null) {
                    id = R.id.third_image;
                    ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(view, R.id.third_image);
                    if (thirdImage != null) {

                        // The root is kept as a plain View with no cast, so any container type
                        // holding the four images is accepted.
                        return new FeedSocialMediaViewBinding(view, firstImage, fourthImage, secondImage, thirdImage);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FeedSocialMediaViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent, so the images become
        // views under parent and bind(parent) can find them.
        inflater.inflate(R.layout.feed_social_media_view, parent);
        return bind(parent);
    }
}
