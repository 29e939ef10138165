/*
 * Gson adapter that prints a LocalTime with the shared localTimeFormat, or JSON null when there is
 * no time.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalTime
import java.lang.reflect.Type

/**
 * Writes "HH:mm:ss", the form LocalTimeDeserializer reads.
 */
class LocalTimeSerializer : JsonSerializer<LocalTime?> {
    /**
     * Seconds are kept and milliseconds dropped, so 9:05:07.250 prints as 09:05:07.
     */
    override fun serialize(src: LocalTime?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        if (src == null) JsonNull.INSTANCE else JsonPrimitive(localTimeFormat.print(src))
}
