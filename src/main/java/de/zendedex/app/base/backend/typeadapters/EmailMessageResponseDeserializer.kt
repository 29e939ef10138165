/*
 * Maps a JSON object to an EmailMessageResponse, taking the string values of "readablereport" and
 * "success". Input that is null or not an object yields null. For any other object, both keys must
 * be present and readable as strings.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.models.EmailMessageResponse
import java.lang.reflect.Type

class EmailMessageResponseDeserializer : JsonDeserializer<EmailMessageResponse> {
    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): EmailMessageResponse? {
        val mainJsonObject = if (json != null && json.isJsonObject) json.asJsonObject else null
        return mainJsonObject?.let {
            EmailMessageResponse(
                response = it["readablereport"].asString,
                success = it["success"].asString
            )
        }
    }
}
