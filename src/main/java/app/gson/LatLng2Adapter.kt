/*
 * A Gson adapter for LatLng2 that writes both fields and reads them in any order. JSON null maps
 * to null in both directions.
 */
package app.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import mapapi.LatLng2

/**
 * A position as {"latitude": 52.37, "longitude": 4.89}.
 */
class LatLng2Adapter : TypeAdapter<LatLng2>() {

    override fun write(out: JsonWriter, value: LatLng2?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("latitude").value(value.latitude)
        out.name("longitude").value(value.longitude)
        out.endObject()
    }

    override fun read(reader: JsonReader): LatLng2? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // A missing field reads as 0.0, so an object without longitude still yields a position on
        // the zero meridian.
        var latitude = 0.0
        var longitude = 0.0
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, so extra fields sent by the server do not break parsing.
            when (reader.nextName()) {
                "latitude" -> latitude = reader.nextDouble()
                "longitude" -> longitude = reader.nextDouble()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return LatLng2(latitude, longitude)
    }
}
