/*
 * Gson adapter that unwraps a backend answer into its top-level status and its list of results.
 * Each result is passed back to the context, so the adapters registered for GenericResults and its
 * fields do the per-result work.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.models.GenericRequestResponse
import de.zendedex.app.base.backend.models.GenericResponse
import de.zendedex.app.base.backend.models.GenericResults
import de.zendedex.app.base.backend.models.Status
import java.lang.reflect.Type

/**
 * Reads a whole answer {"status", "response": {"results": [...]}} with untyped results; each
 * result's data goes through DefaultDataRequestDeserializer.
 */
class ResponseRequestDeserializer : JsonDeserializer<GenericRequestResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): GenericRequestResponse {
        val answer = json.asJsonObject
        // If response is missing or not an object, or results is not an array, the list is empty
        // and the call does not fail.
        val results = answer.get("response")?.takeIf { it.isJsonObject }?.asJsonObject
            ?.get("results")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { context.deserialize<GenericResults>(it, GenericResults::class.java) }
            ?: emptyList()
        // Status is read by whatever adapter the context has for Status.
        return GenericRequestResponse(context.deserialize(answer.get("status"), Status::class.java), GenericResponse(results))
    }
}
