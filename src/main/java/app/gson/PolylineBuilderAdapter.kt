/*
 * A Gson adapter that writes a PolylineBuilder's points as an array and reads an array back into a
 * private list-backed builder. Each point is handled by LatLng2Adapter, so the points keep the
 * same object form.
 */
package app.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import mapapi.LatLng2
import mapapi.PolylineBuilder

/**
 * A region outline as a JSON array of positions in the [LatLng2Adapter] form.
 */
class PolylineBuilderAdapter : TypeAdapter<PolylineBuilder>() {

    /**
     * One shared point adapter; it holds no state between calls.
     */
    private val pointAdapter = LatLng2Adapter()

    override fun write(out: JsonWriter, value: PolylineBuilder?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginArray()
        value.points.forEach { pointAdapter.write(out, it) }
        out.endArray()
    }

    override fun read(reader: JsonReader): PolylineBuilder? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val points = mutableListOf<LatLng2>()
        reader.beginArray()
        while (reader.hasNext()) {
            // Null entries in the array are dropped, so [null, {...}] reads as a single point.
            pointAdapter.read(reader)?.let(points::add)
        }
        reader.endArray()
        // Reading always returns the private Polyline, whatever implementation was written.
        return Polyline().addAll(points)
    }

    /** The outline as read from JSON. */
    private class Polyline : PolylineBuilder {
        override val points = mutableListOf<LatLng2>()

        /**
         * Appends to the existing points and returns the same instance, so calls can be chained.
         */
        override fun addAll(points: Iterable<LatLng2>): PolylineBuilder = apply { this.points.addAll(points) }
    }
}
