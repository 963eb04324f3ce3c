/*
 * Builds an Android Bundle from key/value pairs, picking the typed put call from each value's
 * runtime class. bundleOf sizes the Bundle to the pair count and passes every pair to the private
 * put extension. put checks types in a fixed order, and the first match wins. It throws
 * IllegalArgumentException for a value, or an array component type, that it cannot store.
 */
package app.bundle2

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

object BundleFactory {
    /**
     * Creates a new [Bundle] containing the given parameters.
     * @param pairs Pairs of key/value mappings for the Bundle.
     * @return Bundle A new bundle containing the given key/value mappings.
     */
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
        // Pairs are written in order, so a repeated key keeps the value of its last pair.
        return Bundle(pairs.size).apply {
            for ((key, value) in pairs) {
                put(key, value)
            }
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun Bundle.put(key: String, value: Any?) {
        when (value) {
            // A null value is stored through putString, so the key is present and reads back as
            // null.
            null -> putString(key, null)
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Double -> putDouble(key, value)
            is Float -> putFloat(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Short -> putShort(key, value)
            is Bundle -> putBundle(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is CharArray -> putCharArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is ShortArray -> putShortArray(key, value)
            is Array<*> -> {
                // Every reference array is Serializable, so this branch must come before the
                // Serializable check below. componentType cannot be null for an array class.
                val componentType = value::class.java.componentType!!
                when {
                    // The decision uses the declared component type, not the elements. An
                    // Array<Any> holding only Strings has component Object, matches none of the
                    // four checks and throws. String is tested before CharSequence so that String
                    // arrays go to putStringArray.
                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        @Suppress("UNCHECKED_CAST")
                        putParcelableArray(key, value as Array<Parcelable>)
                    }

                    String::class.java.isAssignableFrom(componentType) -> {
                        @Suppress("UNCHECKED_CAST")
                        putStringArray(key, value as Array<String?>)
                    }

                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        @Suppress("UNCHECKED_CAST")
                        putCharSequenceArray(key, value as Array<CharSequence?>)
                    }

                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        putSerializable(key, value)
                    }

                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"$key\""
                        )
                    }
                }
            }

            is Serializable -> putSerializable(key, value)
            is IBinder -> putBinder(key, value)
            is Size -> putSize(key, value)
            is SizeF -> putSizeF(key, value)
            else -> {
                // This is reached by a value whose class matches none of the branches above, for
                // example a plain Any().
                val valueType = value::class.java.canonicalName
                throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
            }
        }
    }
}
