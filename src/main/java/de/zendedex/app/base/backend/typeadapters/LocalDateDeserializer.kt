/*
 * Gson adapter that turns a JSON date string into a joda LocalDate, or null when there is no date.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.joda.time.LocalDate
import java.lang.reflect.Type

/**
 * Reads "yyyy-MM-dd" (LocalDate's own text form); "" and the all-zero date mean no value.
 */
class LocalDateDeserializer : JsonDeserializer<LocalDate?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LocalDate? {
        // Returns before asString, which throws on JSON null.
        if (json == null || json.isJsonNull) return null
        // Trimming first means text made only of spaces also counts as no value.
        val input = json.asString.trim()
        if (input.isEmpty() || input == "0000-00-00") return null
        // Any other text that is not a valid date makes parse throw out of the adapter.
        return LocalDate.parse(input)
    }
}
