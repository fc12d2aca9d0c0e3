/*
 * Passes decoded JSON values through unchanged, and on writing keeps strings, numbers and
 * booleans, maps lists element by element, turns map keys into strings and writes any other object
 * as its toString text.
 */
package world.humanlabs.link.sdk.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AnyJsonAdapter {
    @FromJson
    fun fromJson(value: Any): Any = value

    @ToJson
    fun toJson(value: Any): Any = toJsonValue(value)!!

    private fun toJsonValue(value: Any?): Any? {
        return when (value) {
            null -> null
            is String, is Number, is Boolean -> value
            is List<*> -> value.map(::toJsonValue)
            is Map<*, *> -> value.entries.associate { (k, v) -> k.toString() to toJsonValue(v) }
            else -> value.toString()
        }
    }
}
