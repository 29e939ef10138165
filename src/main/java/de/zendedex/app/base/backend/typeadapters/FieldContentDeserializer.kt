/*
 * Converts one field description object into FieldContent. Each optional key is read only when it
 * has the expected JSON shape, and null is used otherwise. The input must be a JSON object, and a
 * JSON null yields null.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.models.FieldContent
import de.zendedex.app.base.backend.models.PermittedValue
import java.lang.reflect.Type

class FieldContentDeserializer : JsonDeserializer<FieldContent> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FieldContent? {
        if (json == null) return null
        val main = json.asJsonObject

        val type = main["type"]?.asString
        val label = if(main.has("label") && main["label"].isJsonPrimitive) main["label"].asString else null
        // The default stays a raw JsonElement, so a caller can read it as a string, number or
        // boolean.
        val default = if(main.has("default") && main["default"].isJsonPrimitive) main["default"] else null
        // A primitive that is not numeric, such as "abc", makes `asInt` throw, because this path
        // has no catch.
        val length = if(main.has("length") && main["length"].isJsonPrimitive) main["length"]?.asInt else null
        // Each entry of the permittedvalues object becomes PermittedValue(key, value) in entry
        // order. For example, {"1":"Yes"} gives PermittedValue("1","Yes"). Each value must be
        // readable as a string.
        val permittedValues = if (main.has("permittedvalues") && main["permittedvalues"].isJsonObject) {
            main["permittedvalues"].asJsonObject.entrySet().mapTo(arrayListOf()) {
                PermittedValue(it.key, it.value.asString)
             } }
        else null

        return FieldContent(
            type = type,
            length = length,
            default = default,
            label = label,
            permittedValues = permittedValues
        )
    }
}
