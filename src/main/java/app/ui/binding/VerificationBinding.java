/*
 * Binds a ConstraintLayout tree with 23 required children: six EditText fields, a LinearLayout
 * container, a Barrier, three Buttons, five TextViews, an ImageView, two
 * CircularProgressIndicators and four ConstraintLayout Group helpers. bind resolves each child by
 * ID in one fixed order inside nested null checks. It returns a binding only when every child
 * exists; otherwise the first absent ID stops the chain and is reported in a NullPointerException.
 * The instance holds only final references to views in the bound tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class VerificationBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Barrier is a ConstraintLayout helper view, but it is fetched by ID like any widget, so the
     * layout must give it the barrier ID or bind fails.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final Button changePhoneButton;

    /**
     * Looked up on its own; bind does not check that the six EditText fields sit inside this
     * container.
     */
    @NonNull
    public final LinearLayout codeContainer;

    /**
     * The six code EditText fields are declared in alphabetical order of their names (Fifth,
     * First, Fourth, Second, Sixth, Third), not in digit order; code that walks them by position
     * must list them explicitly in one-to-six order.
     */
    @NonNull
    public final EditText codeEditFifth;

    @NonNull
    public final EditText codeEditFirst;

    @NonNull
    public final EditText codeEditFourth;

    @NonNull
    public final EditText codeEditSecond;

    @NonNull
    public final EditText codeEditSixth;

    @NonNull
    public final EditText codeEditThird;

    @NonNull
    public final TextView error;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final Button newCodeButton;

    /**
     * Group is a ConstraintLayout helper whose visibility is applied to the views it references,
     * so changing newCodeGroup can affect other widgets in this tree; the same holds for
     * progressGroup, successGroup and verificationButtonsGroup.
     */
    @NonNull
    public final Group newCodeGroup;

    /**
     * newCodeProgress and progress are separate indicators of the same type with distinct IDs.
     */
    @NonNull
    public final CircularProgressIndicator newCodeProgress;

    @NonNull
    public final CircularProgressIndicator progress;

    @NonNull
    public final Group progressGroup;

    @NonNull
    public final TextView progressMessage;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final Group successGroup;

    @NonNull
    public final ImageView successImage;

    @NonNull
    public final TextView successMessage;

    @NonNull
    public final TextView title;

    @NonNull
    public final Group verificationButtonsGroup;

    /**
     * Only bind calls this. Many parameters share a type: six EditTexts, five TextViews, four
     * Groups, three Buttons and two progress indicators. A call that swaps two of the same type
     * still compiles and silently binds a field to the wrong widget, so the argument list in bind
     * must track this parameter order exactly.
     */
    private VerificationBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Barrier barrier,
        @NonNull Button changePhoneButton,
        @NonNull LinearLayout codeContainer,
        @NonNull EditText codeEditFifth,
        @NonNull EditText codeEditFirst,
        @NonNull EditText codeEditFourth,
        @NonNull EditText codeEditSecond,
        @NonNull EditText codeEditSixth,
        @NonNull EditText codeEditThird,
        @NonNull TextView error,
        @NonNull TextView hintText,
        @NonNull Button newCodeButton,
        @NonNull Group newCodeGroup,
        @NonNull CircularProgressIndicator newCodeProgress,
        @NonNull CircularProgressIndicator progress,
        @NonNull Group progressGroup,
        @NonNull TextView progressMessage,
        @NonNull Button retryButton,
        @NonNull Group successGroup,
        @NonNull ImageView successImage,
        @NonNull TextView successMessage,
        @NonNull TextView title,
        @NonNull Group verificationButtonsGroup
    ) {
        // Plain assignments; no view state is read or changed here, so constructing a binding has
        // no visible effect on the tree.
        this.rootView = rootView;
        this.barrier = barrier;
        this.changePhoneButton = changePhoneButton;
        this.codeContainer = codeContainer;
        this.codeEditFifth = codeEditFifth;
        this.codeEditFirst = codeEditFirst;
        this.codeEditFourth = codeEditFourth;
        this.codeEditSecond = codeEditSecond;
        this.codeEditSixth = codeEditSixth;
        this.codeEditThird = codeEditThird;
        this.error = error;
        this.hintText = hintText;
        this.newCodeButton = newCodeButton;
        this.newCodeGroup = newCodeGroup;
        this.newCodeProgress = newCodeProgress;
        this.progress = progress;
        this.progressGroup = progressGroup;
        this.progressMessage = progressMessage;
        this.retryButton = retryButton;
        this.successGroup = successGroup;
        this.successImage = successImage;
        this.successMessage = successMessage;
        this.title = title;
        this.verificationButtonsGroup = verificationButtonsGroup;
    }

    /**
     * Takes an already inflated view and never inflates; rootView must be a ConstraintLayout whose
     * descendants carry all 23 IDs.
     */
    @NonNull
    public static VerificationBinding bind(@NonNull View rootView) {
        // Always holds the ID of the lookup now being tried, so when a check fails and control
        // breaks out, it identifies exactly the view that was absent.
        int id;
        // The labeled block lets any of the 23 failed null checks reach the shared error code
        // below by falling out of the nested ifs; the return deep inside is the only way to skip
        // that error.
        missingId:
        {
            id = R.id.barrier;
            // findChildViewById searches beneath rootView and returns null when nothing matches;
            // the generic result is cast at this assignment, so a view of another class throws
            // ClassCastException instead of reaching the error message.
            Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
            if (barrier != null) {
                id = R.id.change_phone_button;
                Button changePhoneButton = ViewBindings.findChildViewById(rootView, R.id.change_phone_button);
                if (changePhoneButton != null) {
                    id = R.id.code_container;
                    LinearLayout codeContainer = ViewBindings.findChildViewById(rootView, R.id.code_container);
                    if (codeContainer != null) {
                        id = R.id.codeEditFifth;
                        // Lookups follow the field order, not digit order: codeEditFifth is tried
                        // before codeEditFirst, so a layout missing both reports codeEditFifth.
                        EditText codeEditFifth = ViewBindings.findChildViewById(rootView, R.id.codeEditFifth);
                        if (codeEditFifth != null) {
                            id = R.id.codeEditFirst;
                            EditText codeEditFirst = ViewBindings.findChildViewById(rootView, R.id.codeEditFirst);
                            if (codeEditFirst != null) {
                                id = R.id.codeEditFourth;
                                EditText codeEditFourth = ViewBindings.findChildViewById(rootView, R.id.codeEditFourth);
                                if (codeEditFourth != null) {
                                    id = R.id.codeEditSecond;
                                    EditText codeEditSecond = ViewBindings.findChildViewById(rootView, R.id.codeEditSecond);
                                    if (codeEditSecond != null) {
                                        id = R.id.codeEditSixth;
                                        EditText codeEditSixth = ViewBindings.findChildViewById(rootView, R.id.codeEditSixth);
                                        if (codeEditSixth != null) {
                                            id = R.id.codeEditThird;
                                            EditText codeEditThird = ViewBindings.findChildViewById(rootView, R.id.codeEditThird);
                                            if (codeEditThird != null) {
                                                id = R.id.error;
                                                TextView error = ViewBindings.findChildViewById(rootView, R.id.error);
                                                if (error != null) {
                                                    id = R.id.hint_text;
                                                    TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text);
                                                    if (hintText != null) {
                                                        id = R.id.new_code_button;
                                                        Button newCodeButton = ViewBindings.findChildViewById(rootView, R.id.new_code_button);
                                                        if (newCodeButton != null) {
                                                            id = R.id.new_code_group;
                                                            Group newCodeGroup = ViewBindings.findChildViewById(rootView, R.id.new_code_group);
                                                            if (newCodeGroup != null) {
                                                                id = R.id.new_code_progress;
                                                                // newCodeProgress is checked before progress; if
                                                                // both indicators are absent, only new_code_progress
                                                                // appears in the error.
                                                                CircularProgressIndicator newCodeProgress = ViewBindings.findChildViewById(rootView, R.id.new_code_progress);
                                                                if (newCodeProgress != null) {
                                                                    id = R.id.progress;
                                                                    CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, R.id.progress);
                                                                    if (progress != null) {
                                                                        id = R.id.progress_group;
                                                                        Group progressGroup = ViewBindings.findChildViewById(rootView, R.id.progress_group);
                                                                        if (progressGroup != null) {
                                                                            id = R.id.progress_message;
                                                                            TextView progressMessage = ViewBindings.findChildViewById(rootView, R.id.progress_message);
                                                                            if (progressMessage != null) {
                                                                                id = R.id.retry_button;
                                                                                Button retryButton = ViewBindings.findChildViewById(rootView, R.id.retry_button);
                                                                                if (retryButton != null) {
                                                                                    id = R.id.success_group;
                                                                                    Group successGroup = ViewBindings.findChildViewById(rootView, R.id.success_group);
                                                                                    if (successGroup != null) {
                                                                                        id = R.id.success_image;
                                                                                        ImageView successImage = ViewBindings.findChildViewById(rootView, R.id.success_image);
                                                                                        if (successImage != null) {
                                                                                            id = R.id.success_message;
                                                                                            TextView successMessage = ViewBindings.findChildViewById(rootView, R.id.success_message);
                                                                                            if (successMessage != null) {
                                                                                                id = R.id.title;
                                                                                                // title is the twenty-second lookup, so a failure
                                                                                                // here is reported only after 21 other children were
                                                                                                // confirmed present.
                                                                                                TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
                                                                                                if (title != null) {
                                                                                                    id = R.id.verification_buttons_group;
                                                                                                    Group verificationButtonsGroup = ViewBindings.findChildViewById(rootView, R.id.verification_buttons_group);
                                                                                                    if (verificationButtonsGroup != null) {
                                                                                                        // The root cast is the last step and throws
                                                                                                        // ClassCastException for a root that is not a
                                                                                                        // ConstraintLayout, only after all 23 children were
                                                                                                        // found.
                                                                                                        return new VerificationBinding((ConstraintLayout) rootView, barrier,
                                                                                                            changePhoneButton, codeContainer, codeEditFifth, codeEditFirst,
                                                                                                            codeEditFourth, codeEditSecond, codeEditSixth, codeEditThird, error,
                                                                                                            hintText, newCodeButton, newCodeGroup, newCodeProgress, progress,
                                                                                                            progressGroup, progressMessage, retryButton, successGroup,
                                                                                                            successImage, successMessage, title, verificationButtonsGroup);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some check failed, because the return above leaves the method on
            // success.
            break missingId;
        }
        // getResourceName returns package:type/entry. For a layout lacking only hint_text, the
        // first ten checks pass, id is last set to R.id.hint_text, and the message ends in
        // :id/hint_text. An ID unknown to the resources would make getResourceName throw
        // Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
