/*
 * Splits a JSON object into a required "label" string and a map from every other key to
 * FieldContent. Each FieldContent is produced by delegating to the Gson context. A JSON null
 * yields null.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.models.Field
import de.zendedex.app.base.backend.models.FieldContent
import java.lang.reflect.Type

class FieldDeserializer : JsonDeserializer<Field> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Field? {
        if (json == null) return null

        val main = json.asJsonObject

        val label = main["label"].asString

        val fields = mutableMapOf<String, FieldContent>()

        // Every key except "label" must hold an object. When the context is null, the loop adds
        // nothing and `contents` stays empty.
        for(key in main.keySet()) {
            if(key == "label") continue

            if(context != null) {
                val field = context.deserialize<FieldContent?>(main[key].asJsonObject, FieldContent::class.java)
                // Results that are null are not stored, so the map holds only the fields that
                // deserialized.
                field?.let {
                    fields[key] = it
                }
            }
        }

        return Field(
            label = label,
            contents = fields
        )
    }
}
