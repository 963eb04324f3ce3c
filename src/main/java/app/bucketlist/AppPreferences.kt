package app.bucketlist

import android.content.SharedPreferences
import app.util.BoundedList

class AppPreferences(private val storage: SharedPreferences) {
  /** Whether or not the user has seen the onboarding screen. */
  var hasSeenOnboarding: Boolean
    get() = storage.getBoolean(HAS_SEEN_ONBOARDING_FLOW, false)
    set(hasSeenOnboarding) {
      // apply writes in the background, so a crash right after can lose the change.
      storage.edit().putBoolean(HAS_SEEN_ONBOARDING_FLOW, hasSeenOnboarding).apply()
    }

  /** This fetches the search history from local storage, and returns the result. */
  var searchHistory: BoundedList<String>
    get() {
      val searchHistoryString: String? = storage.getString(KEY_SEARCH_HISTORY, null)

      // Only five entries are kept; older entries from storage are limited by the bounded list.
      return BoundedList<String>(5)
          .apply { addAll((searchHistoryString?.split(SEARCH_HISTORY_DELIMITER) ?: listOf())) }
    }
    set(value) {
      storage
          .edit()
          .putString(KEY_SEARCH_HISTORY, value.items.joinToString(SEARCH_HISTORY_DELIMITER))
          .apply()
    }

  /** Boolean showing whether the user is anonymous or not */
  var isAnonymous: Boolean
    get() = storage.getBoolean(KEY_IS_ANONYMOUS, false)
    set(isAnonymous) {
      storage.edit().putBoolean(KEY_IS_ANONYMOUS, isAnonymous).apply()
    }

  private companion object {
    private const val HAS_SEEN_ONBOARDING_FLOW: String = "has_seen_onboarding"
    private const val KEY_SEARCH_HISTORY: String = "key_search_history"
    /**
     * An object replacement character, chosen as a delimiter unlikely to occur in typed queries.
     */
    private const val SEARCH_HISTORY_DELIMITER: String = "\ufffc"
    private const val KEY_IS_ANONYMOUS: String = "is_anonymous"
  }
}
