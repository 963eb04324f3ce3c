/*
 * Stores a set of categories as one JSON string in shared preferences and exposes it as a stream
 * of Optional values. A Gson adapter built on first use converts between the set and text, and a
 * missing key reads as None. Repeated equal values are filtered out of the stream.
 */
package app.bucketlist

import app.dto.DtoCategory
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.option.None
import app.option.Optional
import app.option.toOptional
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable

class CategoryPreferences(storage: RxSharedPreferences, gson: Gson) {

    companion object {
        private const val KEY_CATEGORY_DATA = "key_category_data"
    }

    private val categoryJsonAdapter: TypeAdapter<Set<DtoCategory>> by lazy {
        gson.getAdapter(CategorySetTypeToken())
    }

    private val categoryDataPreference: Preference<Optional<Set<DtoCategory>>> by lazy {
        // None is what readers get while nothing is stored under the key.
        storage.getObject(KEY_CATEGORY_DATA, None, CategoryDataSerializer())
    }

    val categories: Observable<Optional<Set<DtoCategory>>>
        get() = categoryDataPreference.asObservable().distinctUntilChanged()

    fun setCategories(value: Set<DtoCategory>) {
        categoryDataPreference.set(value.toOptional())
    }

    private inner class CategoryDataSerializer : Preference.Converter<Optional<Set<DtoCategory>>> {
        override fun deserialize(serialized: String): Optional<Set<DtoCategory>> {
            // Gson returns null for the JSON text null, which becomes None here.
            return categoryJsonAdapter.fromJson(serialized) .toOptional()
        }

        override fun serialize(value: Optional<Set<DtoCategory>>): String
            = categoryJsonAdapter.toJson(value.toNullable())
    }

    /**
     * The subclass keeps the generic type, so Gson builds an adapter for Set<DtoCategory> rather
     * than a raw set.
     */
    private class CategorySetTypeToken : TypeToken<Set<DtoCategory>>()
}
