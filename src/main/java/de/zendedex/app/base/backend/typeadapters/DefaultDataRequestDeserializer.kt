package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.zendedex.app.base.backend.models.GenericData
import de.zendedex.app.base.backend.models.GenericRecord
import de.zendedex.app.base.backend.models.Meta
import java.lang.reflect.Type

/**
 * Reads {"meta", "records": [...]} into untyped records: id and elements keep their JSON shape
 * (numbers, text, maps, lists). Records that are not an array give an empty list.
 */
class DefaultDataRequestDeserializer : JsonDeserializer<GenericData> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): GenericData {
        val data = json.asJsonObject
        val records = data.get("records")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.filter { it.isJsonObject }
            ?.map { it.asJsonObject }
            ?.map { record ->
                GenericRecord(
                    context.deserialize(record.get("id"), Any::class.java) ?: "",
                    record.get("type")?.takeUnless { it.isJsonNull }?.asString,
                    context.deserialize(record.get("elements"), Any::class.java)
                )
            } ?: emptyList()
        return GenericData(context.deserialize(data.get("meta"), Meta::class.java) ?: Meta(null), records)
    }
}
