/*
 * Holds state shared with the parent fragment: the query text, which starts empty, and place
 * events posted by the search child.
 */
package placesearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.Place
import app.result.Resource
import util.Event

class SearchViewModel: ViewModel() {

    val query = MutableLiveData("")

    /**
     * Only postEvent writes this; readers use eventsData.
     */
    private val events = MutableLiveData<Event<Resource<Place>>>()
    val eventsData: LiveData<Event<Resource<Place>>> = events

    fun postEvent(event: Event<Resource<Place>>) {
        // Setting the value requires the main thread, and each call replaces the previous event.
        events.value = event
    }
}
