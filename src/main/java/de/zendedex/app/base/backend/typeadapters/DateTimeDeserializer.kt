/*
 * Parses timestamps from JSON into Joda DateTime values. It accepts either Unix seconds or text in
 * the "yyyy-MM-dd HH:mm:ss" form, and returns null for the all-zero date or for anything that
 * fails to parse. Exceptions are printed and swallowed, so callers see null rather than an error.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.lang.reflect.Type

private val customDateTimeFormat =
        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")

class DateTimeDeserializer : JsonDeserializer<DateTime?> {

    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): DateTime? {
        if (json == null) return null
        return try {
            // Embedded double quotes are stripped so that a quoted value still parses. A
            // non-primitive element throws inside `asString` and ends in the catch branch.
            val input = (json.asString ?: "").trim().replace("\"", "")

            if (input == "0000-00-00 00:00:00") return null

            // Numeric input counts as seconds. For example, "1700000000" becomes 1700000000000 ms.
            // Non-numeric text, and "0" itself, fall through to the pattern parser.
            val ts = input.toLongOrNull() ?: 0L
            val unixTimestamp = ts * 1000

            if (unixTimestamp != 0L) {
                DateTime(unixTimestamp)
            } else {
                customDateTimeFormat.parseDateTime(input)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
