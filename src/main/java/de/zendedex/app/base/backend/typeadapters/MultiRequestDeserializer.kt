package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.models.MultiRequestResponse
import java.lang.reflect.Type

/**
 * Keeps the whole answer as its JSON text, to be read per action later.
 */
class MultiRequestDeserializer : JsonDeserializer<MultiRequestResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): MultiRequestResponse =
        MultiRequestResponse(json.toString())
}
