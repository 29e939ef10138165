/*
 * Converts a JSON object of resource keys to string values into a GetCalendarResourcesResponse
 * backed by a HashMap. A JSON null yields null.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.models.GetCalendarResourcesResponse
import java.lang.reflect.Type

class CalendarResourcesDeserializer : JsonDeserializer<GetCalendarResourcesResponse?> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): GetCalendarResourcesResponse? {
        if (json == null) return null
        // A HashMap does not keep the JSON key order. Each value must be readable as a string, and
        // an empty object yields an empty map.
        val calendarResourcesResponse = hashMapOf<String, String>()
        for (entry in json.asJsonObject.entrySet()) {
            calendarResourcesResponse[entry.key] = entry.value.asString

        }

        return GetCalendarResourcesResponse(calendarResourcesResponse)
    }
}
