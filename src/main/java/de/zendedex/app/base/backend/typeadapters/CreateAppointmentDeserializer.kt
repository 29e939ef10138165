/*
 * Reads the appointment-creation reply as a list of warning strings. The reply may be an object
 * with one warning or an array of warning strings. Any other shape gives an empty list, and a JSON
 * null gives null.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.models.AppointmentResponse
import java.lang.reflect.Type

class CreateAppointmentDeserializer : JsonDeserializer<AppointmentResponse?> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): AppointmentResponse? {
        if (json == null) return null
        val warnings = mutableListOf<String>()
        if (json.isJsonObject) {
            // In the object form, "smsReminderWarning" must be present, since `get` returns null
            // for a missing key.
            val warning = json.asJsonObject.get("smsReminderWarning").asString
            warnings.add(warning)
        } else if (json.isJsonArray) {
            for (ele in json.asJsonArray) {
                warnings.add(ele.asString)
            }
        }

        return AppointmentResponse(warnings)
    }
}
