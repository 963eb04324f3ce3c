/*
 * Wraps an already inflated nearby-search screen whose ConstraintLayout root holds search input
 * views, filter controls, a location label, a map/list toggle, a content frame and an included
 * progress layout. bind is the only entry point. It resolves each required child in order, wraps
 * the included progress view in its own ProgressBarBinding, and returns a holder only when every
 * lookup succeeded. The root is exposed through the public root field as well as the private
 * rootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.gohere.kilivilla.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.selsaren.gohere.ui.common.widgets.MapListToggle;

public final class NearbySearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelSearch;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView filterActiveIndicator;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final TextView locationIndication;

  @NonNull
  public final MaterialCardView nearbyCardInput;

  @NonNull
  public final LinearLayout nearbyHeader;

  @NonNull
  public final MapListToggle nearbyMaplistToggle;

  /**
   * Unlike the other fields, this holds a nested binding object rather than a view. Its own fields
   * give access to the included layout's children.
   */
  @NonNull
  public final ProgressBarBinding recommendationProgress;

  @NonNull
  public final TextInputLayout searchInputContainer;

  @NonNull
  public final TextInputEditText searchSuggestionsEditText;

  private NearbySearchBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelSearch,
      @NonNull FrameLayout content, @NonNull ConstraintLayout root,
      @NonNull ImageView filterActiveIndicator, @NonNull ImageButton filterButton,
      @NonNull TextView locationIndication, @NonNull MaterialCardView nearbyCardInput,
      @NonNull LinearLayout nearbyHeader, @NonNull MapListToggle nearbyMaplistToggle,
      @NonNull ProgressBarBinding recommendationProgress,
      @NonNull TextInputLayout searchInputContainer,
      @NonNull TextInputEditText searchSuggestionsEditText) {
    this.rootView = rootView;
    this.cancelSearch = cancelSearch;
    this.content = content;
    this.root = root;
    this.filterActiveIndicator = filterActiveIndicator;
    this.filterButton = filterButton;
    this.locationIndication = locationIndication;
    this.nearbyCardInput = nearbyCardInput;
    this.nearbyHeader = nearbyHeader;
    this.nearbyMaplistToggle = nearbyMaplistToggle;
    this.recommendationProgress = recommendationProgress;
    this.searchInputContainer = searchInputContainer;
    this.searchSuggestionsEditText = searchSuggestionsEditText;
  }

  @NonNull
  public static NearbySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_search;
      Button cancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (cancelSearch == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // root is the root itself, so it cannot be null and never triggers a break. The cast fails
      // with a ClassCastException only if the top element is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.filter_active_indicator;
      ImageView filterActiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (filterActiveIndicator == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.location_indication;
      TextView locationIndication = ViewBindings.findChildViewById(rootView, id);
      if (locationIndication == null) {
        break missingId;
      }

      id = R.id.nearby_card_input;
      MaterialCardView nearbyCardInput = ViewBindings.findChildViewById(rootView, id);
      if (nearbyCardInput == null) {
        break missingId;
      }

      id = R.id.nearby_header;
      LinearLayout nearbyHeader = ViewBindings.findChildViewById(rootView, id);
      if (nearbyHeader == null) {
        break missingId;
      }

      id = R.id.nearby_maplist_toggle;
      // MapListToggle is a custom widget type. A view with this id but of another class fails the
      // implicit cast on assignment rather than taking the break.
      MapListToggle nearbyMaplistToggle = ViewBindings.findChildViewById(rootView, id);
      if (nearbyMaplistToggle == null) {
        break missingId;
      }

      id = R.id.recommendation_progress;
      // The included layout is fetched as a plain View because its concrete class is decided by
      // ProgressBarBinding, not here. It still counts as required, and a null result breaks like
      // any other lookup.
      View recommendationProgress = ViewBindings.findChildViewById(rootView, id);
      if (recommendationProgress == null) {
        break missingId;
      }
      // The nested bind call receives the included view's root. It runs before the last two
      // lookups, so those ids are checked only after this call returns.
      ProgressBarBinding binding_recommendationProgress = ProgressBarBinding.bind(recommendationProgress);

      id = R.id.search_input_container;
      TextInputLayout searchInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchInputContainer == null) {
        break missingId;
      }

      id = R.id.search_suggestions_edit_text;
      TextInputEditText searchSuggestionsEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchSuggestionsEditText == null) {
        break missingId;
      }

      // root and the first argument are the same object. The recommendation slot gets the nested
      // binding built above, not the raw view.
      return new NearbySearchBinding((ConstraintLayout) rootView, cancelSearch, content, root,
          filterActiveIndicator, filterButton, locationIndication, nearbyCardInput, nearbyHeader,
          nearbyMaplistToggle, binding_recommendationProgress, searchInputContainer,
          searchSuggestionsEditText);
    }
    // For example, if only search_suggestions_edit_text is absent, all earlier steps, including
    // the nested bind, have already run; id equals that last constant, and its name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
