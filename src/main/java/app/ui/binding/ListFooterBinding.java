/*
 * Wraps the list footer row built from list_footer_item: a LinearLayout holding an error message,
 * a progress bar and a retry button. inflate creates the row and passes it to bind. bind finds the
 * three children in order and either returns a binding or throws, naming the first ID it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

public final class ListFooterBinding {
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button retryButton;
    @NonNull
    private final LinearLayout rootView;

    private ListFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMessage,
            @NonNull ProgressBar progressBar, @NonNull Button retryButton) {
        this.rootView = rootView;
        this.errorMessage = errorMessage;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListFooterBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the row itself. Attaching afterwards, when
        // asked, keeps bind working on the row rather than on parent.
        View root = inflater.inflate(R.layout.list_footer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListFooterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup uses the ID error_msg, which differs from the field name errorMessage.
            // The ID must match the layout's spelling, not the field.
            id = R.id.error_msg;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.retry_button;
            Button retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout. The cast runs only after all three lookups succeed.
            return new ListFooterBinding((LinearLayout) rootView, errorMessage, progressBar,
                    retryButton);
        }
        // id holds the failed lookup here. For example, the message names retry_button when the
        // error text and progress bar exist but the button does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
