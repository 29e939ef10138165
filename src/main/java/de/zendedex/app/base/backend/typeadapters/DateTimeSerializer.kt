/*
 * Writes Joda DateTime values as "yyyy-MM-dd HH:mm:ss" strings in the value's own time zone. This
 * matches the text form that DateTimeDeserializer parses, and a null DateTime becomes JSON null.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.lang.reflect.Type

private val customDateTimeFormat =
    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")

class DateTimeSerializer: JsonSerializer<DateTime?> {
    override fun serialize(
        src: DateTime?,
        typeOfT: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return if(src == null) JsonNull.INSTANCE
        else JsonPrimitive(customDateTimeFormat.print(src))
    }

}
