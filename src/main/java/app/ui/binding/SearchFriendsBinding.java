/*
 * Binds a friend-search screen rooted in a ConstraintLayout. It holds a search text field and its
 * input layout, one RecyclerView for suggestions, one for results, and an empty-state block
 * exposed as a NoResultsBinding. bind checks the children in a fixed order and throws naming the
 * first missing id. The empty-state block is bound as soon as it is found. The instance keeps no
 * state beyond these references.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SearchFriendsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wrapped in its own binding rather than kept as a View, so its image, texts and buttons are
   * reachable as fields of error.
   */
  @NonNull
  public final NoResultsBinding error;

  @NonNull
  public final TextInputEditText searchFriendEditText;

  @NonNull
  public final TextInputLayout searchInputContainer;

  @NonNull
  public final RecyclerView searchResultRecycler;

  @NonNull
  public final RecyclerView suggestionRecycler;

  private SearchFriendsBinding(@NonNull ConstraintLayout rootView, @NonNull NoResultsBinding error,
      @NonNull TextInputEditText searchFriendEditText,
      @NonNull TextInputLayout searchInputContainer,
      @NonNull RecyclerView searchResultRecycler, @NonNull RecyclerView suggestionRecycler) {
    this.rootView = rootView;
    this.error = error;
    this.searchFriendEditText = searchFriendEditText;
    this.searchInputContainer = searchInputContainer;
    this.searchResultRecycler = searchResultRecycler;
    this.suggestionRecycler = suggestionRecycler;
  }

  @NonNull
  public static SearchFriendsBinding bind(@NonNull View rootView) {
    int id;
    // After error, the lookups follow the order below. For example, if suggestion_recycler is
    // absent, id is R.id.suggestion_recycler when the block is left.
    missingId: {
      id = R.id.error;
      // Found under R.id.error as a plain View, then handed to NoResultsBinding.bind.
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // Binding the nested block before the search views means a problem inside it is reported
      // first, with an id from the empty-state layout rather than one from this screen.
      NoResultsBinding binding_error = NoResultsBinding.bind(error);

      id = R.id.search_friend_edit_text;
      TextInputEditText searchFriendEditText =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchFriendEditText == null) {
        break missingId;
      }

      id = R.id.search_input_container;
      TextInputLayout searchInputContainer =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchInputContainer == null) {
        break missingId;
      }

      id = R.id.search_result_recycler;
      RecyclerView searchResultRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchResultRecycler == null) {
        break missingId;
      }

      id = R.id.suggestion_recycler;
      RecyclerView suggestionRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (suggestionRecycler == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a ConstraintLayout.
      return new SearchFriendsBinding((ConstraintLayout) rootView, binding_error,
          searchFriendEditText, searchInputContainer, searchResultRecycler, suggestionRecycler);
    }
    // The failing id's resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
