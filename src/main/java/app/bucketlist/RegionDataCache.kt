/*
 * Persists region polylines and a bias location as JSON strings in shared preferences, wrapping
 * each in an Optional that defaults to None when the key is unset. The Gson adapters and
 * preferences are built lazily on first use, and writes go through the Converter objects, whose
 * serialize hands null to Gson for None. Only region data can be observed here; this class only
 * writes the bias location.
 */
package app.bucketlist

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.option.None
import app.option.Optional
import app.option.toOptional
import mapapi.LatLng2
import mapapi.PolylineBuilder
import io.reactivex.Observable
class RegionDataCache(storage: RxSharedPreferences, gson: Gson) {

  private val regionDataJsonAdapter: TypeAdapter<List<PolylineBuilder>> by lazy {
    // JvmSuppressWildcards keeps the token's type as List<PolylineBuilder> rather than a wildcard
    // list type.
    gson.getAdapter(object : TypeToken<List<@JvmSuppressWildcards PolylineBuilder>>() {})
  }

  private val biasLocationJsonAdapter: TypeAdapter<LatLng2> by lazy {
    gson.getAdapter(LatLng2::class.java)
  }

  private val regionDataPreference: Preference<Optional<List<PolylineBuilder>>> by lazy {
    storage.getObject(
        "key_region_data",
        None,
        object : Preference.Converter<Optional<List<PolylineBuilder>>> {

          override fun serialize(value: Optional<List<PolylineBuilder>>): String {
            return regionDataJsonAdapter.toJson(value.toNullable())
          }

          override fun deserialize(serialized: String): Optional<List<PolylineBuilder>> {
            return regionDataJsonAdapter.fromJson(serialized).toOptional()
          }
        })
  }

  private val biasLocationPreference: Preference<Optional<LatLng2>> by lazy {
    storage.getObject(
        "key_bias_location",
        None,
        object : Preference.Converter<Optional<LatLng2>> {

          override fun serialize(value: Optional<LatLng2>): String {
            return biasLocationJsonAdapter.toJson(value.toNullable())
          }

          override fun deserialize(serialized: String): Optional<LatLng2> {
            return biasLocationJsonAdapter.fromJson(serialized).toOptional()
          }
        })
  }

  fun regionDataFlow(): Observable<Optional<List<PolylineBuilder>>> {
    // Emits the stored value on subscribe and again on later writes, skipping any value equal to
    // the one before it.
    return regionDataPreference.asObservable().distinctUntilChanged()
  }

  fun setBiasLocation(location: LatLng2?) {
    biasLocationPreference.set(location.toOptional())
  }

  fun setRegionData(regions: List<PolylineBuilder>?) {
    regionDataPreference.set(regions.toOptional())
  }
}
