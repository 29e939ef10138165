package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import de.zendedex.app.base.backend.models.Data
import de.zendedex.app.base.backend.models.Meta
import de.zendedex.app.base.backend.models.ResultStatus
import de.zendedex.app.base.backend.models.Results
import java.lang.reflect.Type

internal fun JsonObject.stringOrEmpty(key: String): String =
    get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""

/**
 * Reads one action's result {"actionid", "resourceid", "resourcetype", "cacheable", "identifier",
 * "status", "data": {"meta", "records": [...]}} with each record's id as idClass and its elements
 * as elementsClass. A primitive id class (Int::class.java) is read as its boxed type, the type the
 * records' generic id holds. Records that are not an array give an empty list.
 */
class ResponseResultsDeserializer<U : Any, T : Any>(idClass: Class<U>, private val elementsClass: Class<T>) :
    JsonDeserializer<Results<U?, T?>> {

    private val idClass: Class<U> = idClass.kotlin.javaObjectType

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): Results<U?, T?> {
        val result = json.asJsonObject
        val data = result.get("data")?.takeIf { it.isJsonObject }?.asJsonObject?.let { data ->
            val records = data.get("records")?.takeIf { it.isJsonArray }?.asJsonArray
                ?.filter { it.isJsonObject }
                ?.map { deserializeRecord(it.asJsonObject, idClass, elementsClass, context) }
                ?: emptyList()
            Data(context.deserialize(data.get("meta"), Meta::class.java) ?: Meta(null), records)
        }
        return Results(
            result.stringOrEmpty("actionid"),
            result.stringOrEmpty("resourceid"),
            result.stringOrEmpty("resourcetype"),
            result.get("cacheable")?.takeUnless { it.isJsonNull }?.asBoolean ?: false,
            result.stringOrEmpty("identifier"),
            data,
            context.deserialize(result.get("status"), ResultStatus::class.java) ?: ResultStatus(0, null)
        )
    }
}
