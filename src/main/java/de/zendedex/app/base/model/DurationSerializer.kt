/*
 * Gson adapter that writes a joda Duration as clock text through the shared durationTimeFormat,
 * and null as JSON null.
 */
package de.zendedex.app.base.model

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import de.zendedex.app.base.backend.typeadapters.durationTimeFormat
import org.joda.time.Duration
import java.lang.reflect.Type

/**
 * Writes a Duration as "HH:mm:ss", the form DurationDeserializer reads.
 */
class DurationSerializer : JsonSerializer<Duration?> {
    /**
     * toPeriod fills only the hour, minute, second and millisecond fields, so 3,725,000 ms becomes
     * 1 hour, 2 minutes and 5 seconds, and a day or more stays in the hours.
     */
    override fun serialize(src: Duration?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        if (src == null) JsonNull.INSTANCE else JsonPrimitive(durationTimeFormat.print(src.toPeriod()))
}
