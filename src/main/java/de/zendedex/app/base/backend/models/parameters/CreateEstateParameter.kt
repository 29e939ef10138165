package de.zendedex.app.base.backend.models.parameters

import de.zendedex.app.base.backend.GSON

import com.google.gson.JsonObject as m_2

/**
 * Every pair is written into the object, including pairs whose value is null.
 */
class CreateEstateParameter(data: List<Pair<String, Any?>>) : Parameter() {
    init {
        val obj = m_2()
        data.forEach {
            obj.add(it.first, GSON.toJsonTree(it.second))
        }
        add("data", obj)
    }
}
