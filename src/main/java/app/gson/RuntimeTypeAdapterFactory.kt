/*
 * A Gson factory for polymorphic JSON. Subtypes are registered with unique labels. create then
 * builds one adapter for the base type: it picks a delegate from the label field when reading and
 * writes the label back when serializing. All subtypes must be registered before Gson first asks
 * for the base type, because create copies the maps into delegate tables at that point.
 */
package app.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes subtypes of [baseType] chosen by the label in [typeFieldName].
 * With [maintainType] the label field stays in the object given to the subtype's adapter; with
 * [nullForUnknownTypes] an unknown or missing label reads as null instead of failing.
 */
class RuntimeTypeAdapterFactory<T : Any> private constructor(
    private val baseType: Class<T>,
    private val typeFieldName: String,
    private val maintainType: Boolean,
    private val nullForUnknownTypes: Boolean
) : TypeAdapterFactory {

    /**
     * Kept in both directions so that registerSubtype can reject a repeated label or class, and
     * write can find a label from a class.
     */
    private val labelToSubtype = LinkedHashMap<String, Class<out T>>()
    private val subtypeToLabel = LinkedHashMap<Class<out T>, String>()

    fun <S : T> registerSubtype(type: Class<S>, label: String): RuntimeTypeAdapterFactory<T> {
        // Throws IllegalArgumentException on a label or class that is already registered. It
        // returns this, so registrations can be chained.
        require(label !in labelToSubtype && type !in subtypeToLabel) { "types and labels must be unique" }
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Only the exact base class is handled. A subtype requested directly falls through to
        // Gson's other factories.
        if (type.rawType != baseType) return null
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        // getDelegateAdapter skips this factory, so a subtype's fields go to its own adapter
        // without recursion.
        val labelToDelegate = labelToSubtype.mapValues { (_, subtype) ->
            gson.getDelegateAdapter(this, TypeToken.get(subtype))
        }
        val subtypeToDelegate = subtypeToLabel.keys.associateWith { gson.getDelegateAdapter(this, TypeToken.get(it)) }

        val adapter = object : TypeAdapter<Any?>() {
            override fun read(reader: JsonReader): Any? {
                val element = elementAdapter.read(reader)
                if (element == null || element.isJsonNull) return null
                // asJsonObject throws if the element is not an object, for example an array.
                val jsonObject = element.asJsonObject
                // Without maintainType the label is removed first. For example,
                // {"kind":"review","data":{}} reaches the delegate as {"data":{}}.
                val labelElement = if (maintainType) jsonObject.get(typeFieldName) else jsonObject.remove(typeFieldName)
                // A label that is an object, an array or JSON null counts as missing. A number
                // such as 3 is read as "3".
                val label = labelElement?.takeIf { it.isJsonPrimitive }?.asString
                val delegate = label?.let { labelToDelegate[it] }
                // A missing or unregistered label returns null when nullForUnknownTypes is set;
                // otherwise it throws.
                if (delegate == null) {
                    if (nullForUnknownTypes) return null
                    throw JsonParseException("cannot deserialize $baseType subtype named $label")
                }
                return delegate.fromJsonTree(jsonObject)
            }

            override fun write(out: JsonWriter, value: Any?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                // Only the exact runtime class is looked up, so a subclass of a registered subtype
                // cannot be written.
                val subtype: Class<*> = value.javaClass
                val label = subtypeToLabel.entries.firstOrNull { it.key == subtype }?.value
                @Suppress("UNCHECKED_CAST")
                val delegate = subtypeToDelegate.entries.firstOrNull { it.key == subtype }?.value as TypeAdapter<Any>?
                if (label == null || delegate == null) {
                    throw JsonParseException("cannot serialize ${subtype.name}; did you forget to register a subtype?")
                }
                val jsonObject = delegate.toJsonTree(value).asJsonObject
                val result = JsonObject()
                // The label is written first. With maintainType, a label field the subtype already
                // has is kept and not added a second time.
                if (!maintainType || !jsonObject.has(typeFieldName)) result.add(typeFieldName, JsonPrimitive(label))
                // Then the subtype's own fields follow, in the order the delegate produced them.
                jsonObject.entrySet().forEach { (key, v) -> result.add(key, v) }
                Streams.write(result, out)
            }
        }
        // nullSafe makes the adapter read and write JSON null.
        @Suppress("UNCHECKED_CAST")
        return adapter.nullSafe() as TypeAdapter<R>
    }

    companion object {
        /**
         * The only way to build the factory. Its four settings are fixed for the factory's whole
         * life.
         */
        fun <T : Any> of(
            baseType: Class<T>,
            typeFieldName: String,
            maintainType: Boolean,
            nullForUnknownTypes: Boolean
        ): RuntimeTypeAdapterFactory<T> =
            RuntimeTypeAdapterFactory(baseType, typeFieldName, maintainType, nullForUnknownTypes)
    }
}
