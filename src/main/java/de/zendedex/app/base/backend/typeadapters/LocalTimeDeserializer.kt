/*
 * Parses wall-clock times with localTimeFormat, which LocalTimeSerializer prints with as well, so
 * both directions use one pattern.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import java.lang.reflect.Type

/**
 * Two-digit 24-hour fields. Joda formatters are immutable, so this one instance can be shared
 * across threads.
 */
internal val localTimeFormat = DateTimeFormat.forPattern("HH:mm:ss")

/**
 * Reads "HH:mm:ss"; "" means no value.
 */
class LocalTimeDeserializer : JsonDeserializer<LocalTime?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LocalTime? {
        if (json == null || json.isJsonNull) return null
        val input = json.asString.trim()
        // Text that does not fit the pattern, such as one without seconds, makes parseLocalTime
        // throw.
        return if (input.isEmpty()) null else localTimeFormat.parseLocalTime(input)
    }
}
