/*
 * Wraps a list of key/value pairs into one nested "data" object, turning each value into a JSON
 * tree with the shared GSON instance.
 */
package de.zendedex.app.base.backend.models.parameters

import de.zendedex.app.base.backend.GSON

import com.google.gson.JsonObject

class CreateEstateParameter(data: List<Pair<String, Any?>>) : Parameter() {
    init {
        val jsonData = JsonObject()
        data.forEach {
            // A later pair with the same key replaces an earlier one in the JsonObject, and a null
            // value becomes a JSON null.
            jsonData.add(it.first, GSON.toJsonTree(it.second))
        }
        add("data", jsonData)
    }
}
