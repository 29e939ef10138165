/*
 * Turns a JSON object into an AppointmentDocumentDetail. It first reads five fixed scalar flags
 * and then collects every array-valued top-level key as a PDF field. The five scalar keys must be
 * present, because `get` returns null for a missing key and the following `as…` call then fails. A
 * JSON null yields null.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.models.AppointmentDocumentDetail
import java.lang.reflect.Type

class AppointmentDocumentDetailDeserializer : JsonDeserializer<AppointmentDocumentDetail?> {
    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): AppointmentDocumentDetail? {
        if (json == null) return null

        val mainJsonObject = json.asJsonObject
        val transfered = mainJsonObject.get("transfered").asBoolean
        val pdftype = mainJsonObject.get("pdftype").asString
        val needsaddress = mainJsonObject.get("needsaddress").asBoolean
        val needsproperty = mainJsonObject.get("needsproperty").asBoolean
        val needsappointment = mainJsonObject.get("needsappointment").asBoolean
        // Scalar keys fail the `isJsonArray` test, so only array members end up here. For example,
        // {"transfered":true,...,"owner":["a"]} yields pdffields = {"owner": ["a"]}.
        val pdffields = mutableMapOf<String, JsonArray>()
        for (fieldName in mainJsonObject.keySet()) {
            val field = mainJsonObject.get(fieldName)
            if (field.isJsonArray) {
                pdffields[fieldName] = field.asJsonArray
            }
        }
        return AppointmentDocumentDetail(
            transfered = transfered,
            pdftype = pdftype,
            needsaddress = needsaddress,
            needsproperty = needsproperty,
            needsappointment = needsappointment,
            pdffields = pdffields
        )
    }
}
