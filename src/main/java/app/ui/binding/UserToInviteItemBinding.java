/*
 * Binds the row built from item_user_to_invite: a LinearLayout with an avatar image, an invite
 * button and a name text. inflate creates the row and forwards it to bind. bind finds the three
 * children in order and returns the binding, or throws with the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class UserToInviteItemBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final Button inviteButton;
    @NonNull
    public final TextView nameView;
    @NonNull
    private final LinearLayout rootView;

    private UserToInviteItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage,
            @NonNull Button inviteButton, @NonNull TextView nameView) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.inviteButton = inviteButton;
        this.nameView = nameView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserToInviteItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so root is the row, not parent. Attachment, when requested, is
        // done by the addView call that follows.
        View root = inflater.inflate(R.layout.item_user_to_invite, parent, false);
        if (attachToParent) {
            // parent must be non-null on this path, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserToInviteItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.avatar;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.invite_button;
            Button inviteButton = ViewBindings.findChildViewById(rootView, id);
            if (inviteButton == null) {
                break missingId;
            }

            // The fields are named avatarImage and nameView, while the IDs are avatar and name.
            // Lookups follow the IDs.
            id = R.id.name;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded. The LinearLayout cast runs here.
            return new UserToInviteItemBinding((LinearLayout) rootView, avatarImage, inviteButton,
                    nameView);
        }
        // id holds the lookup that broke out. For example, the message names invite_button when
        // the avatar exists but the button does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
