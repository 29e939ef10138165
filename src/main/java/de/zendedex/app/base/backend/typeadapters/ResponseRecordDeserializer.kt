package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import de.zendedex.app.base.backend.models.NullableRecord
import java.lang.reflect.Type

/**
 * Reads one record {"id", "type", "elements"}: the id as idClass (a number or numeric text for
 * Integer, text for String), the elements as elementsClass. Elements of the other shape (e.g. [] for
 * an object type) give null unless the class's adapter reads that shape; JSON null gives null.
 */
internal fun <U : Any, T : Any> deserializeRecord(
    record: JsonObject, idClass: Class<U>, elementsClass: Class<T>, context: JsonDeserializationContext
): NullableRecord<U?, T?> {
    val id = record.get("id")?.takeUnless { it.isJsonNull }?.let {
        @Suppress("UNCHECKED_CAST")
        when (idClass) {
            Int::class.javaObjectType -> it.asInt as U
            String::class.java -> it.asString as U
            else -> context.deserialize<U>(it, idClass)
        }
    }
    val type = record.get("type")?.takeUnless { it.isJsonNull }?.asString
    val element = record.get("elements")
    val isListType = elementsClass.isArray || Collection::class.java.isAssignableFrom(elementsClass)
    val elements: T? = when {
        element == null || element.isJsonNull || elementsClass == Void::class.java -> null
        element.isJsonArray && !isListType || element.isJsonObject && isListType -> runCatching { context.deserialize<T>(element, elementsClass) }.getOrNull()
        else -> context.deserialize<T>(element, elementsClass)
    }
    return NullableRecord(id, type, elements)
}

/**
 * Gson adapter for one NullableRecord<U, T>; a primitive id class (Int::class.java) is read as
 * its boxed type.
 */
class ResponseRecordDeserializer<U : Any, T : Any>(idClass: Class<U>, private val elementsClass: Class<T>) :
    JsonDeserializer<NullableRecord<U?, T?>> {

    private val idClass: Class<U> = idClass.kotlin.javaObjectType

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): NullableRecord<U?, T?>? =
        if (json.isJsonObject) deserializeRecord(json.asJsonObject, idClass, elementsClass, context) else null
}
