/*
 * Gson adapter that writes a joda LocalDate as text, or JSON null when there is no date.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.LocalDate
import java.lang.reflect.Type

/**
 * Writes "yyyy-MM-dd", the form LocalDateDeserializer reads.
 */
class LocalDateSerializer : JsonSerializer<LocalDate?> {
    /**
     * Null becomes JSON null, which LocalDateDeserializer reads back as null, so a missing date
     * survives a round trip.
     */
    override fun serialize(src: LocalDate?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        if (src == null) JsonNull.INSTANCE else JsonPrimitive(src.toString())
}
