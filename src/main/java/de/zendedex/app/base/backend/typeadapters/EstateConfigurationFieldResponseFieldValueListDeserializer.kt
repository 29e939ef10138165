/*
 * Flattens an array of JSON objects into a FieldValueList. Each primitive property becomes a
 * FieldValue of name, string value and a running sort index, in encounter order. Anything other
 * than an array, including a single object, yields null.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import de.zendedex.app.base.backend.models.EstateConfigurationFieldResponse
import java.lang.reflect.Type

class EstateConfigurationFieldResponseFieldValueListDeserializer :
    JsonDeserializer<EstateConfigurationFieldResponse.FieldValueList> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): EstateConfigurationFieldResponse.FieldValueList? {
        return when (json) {
            is JsonArray -> {
                // The index runs across all objects and is not reset per object. For example,
                // [{"a":"1","b":"2"},{"c":3}] gives a=0, b=1 and c=2.
                var sortIndex = 0
                val fieldList = EstateConfigurationFieldResponse.FieldValueList()
                for (element in json) {
                    if (element is JsonObject) {
                        for (fieldName in element.keySet()) {
                            val item = element[fieldName]
                            // Nested objects, arrays and JSON nulls are skipped and do not consume
                            // an index. Numbers and booleans are stored as their string form.
                            if (item is JsonPrimitive) {
                                fieldList.add(
                                    EstateConfigurationFieldResponse.FieldValue(
                                        fieldName,
                                        item.asString,
                                        sortIndex++
                                    )
                                )
                            }
                        }
                    }
                }
                fieldList
            }
            else -> null
        }
    }
}
