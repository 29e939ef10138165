/*
 * Turns field pairs into a JSON array stored under the data key while the parameter is
 * constructed.
 */
package de.zendedex.app.base.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import de.zendedex.app.base.backend.models.parameters.Parameter

class CreateAddressFromFieldsParameter(
    data: List<Pair<String, Any?>>,
) : Parameter() {
    init {
        val jsonData = JsonArray()
        data.forEach {
            val pairJson = JsonObject()
            pairJson.addProperty("id", it.first)
            // Values go through Gson, so the pair ("name", listOf("Doe")) becomes
            // {"id":"name","values":["Doe"]}.
            pairJson.add("values", GSON.toJsonTree(it.second))
            jsonData.add(pairJson)
        }
        addNonNull("data", jsonData)
    }
}
