/*
 * Gson serializer that turns a Parameter map into a JSON object, serializing each value through
 * the context.
 */
package de.zendedex.app.base.backend.models.parameters

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ParametersSerializer : JsonSerializer<Parameter?> {

    /**
     * A null parameter yields null rather than an empty object.
     */
    override fun serialize(parameter: Parameter?, type: Type?, context: JsonSerializationContext): JsonElement? =
        parameter?.let {
            JsonObject().apply {
                // Keys are sorted, so member order is stable whatever the HashMap order is; keys
                // "username" and "appversion" come out as appversion, then username.
                for (key in it.keys.sorted()) {
                    add(key, context.serialize(it[key]))
                }
            }
        }
}
