/*
 * Parses "HH:mm:ss" strings from JSON into Joda Duration values, using the shared
 * `durationTimeFormat`. Any parse failure, or a non-primitive element, is printed and results in
 * null.
 */
package de.zendedex.app.base.backend.typeadapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.joda.time.Duration
import org.joda.time.format.PeriodFormatterBuilder
import java.lang.reflect.Type
import java.util.Locale

/**
 * The formatter is public, so other code can use the same hour:minute:second layout. On printing,
 * every unit appears, padded to two digits, for example "01:05:09".
 */
val durationTimeFormat = PeriodFormatterBuilder()
    .printZeroAlways()
    .minimumPrintedDigits(2)
    .appendHours()
    .appendSeparator(":")
    .appendMinutes()
    .appendSeparator(":")
    .appendSeconds()
    .toFormatter()
    .withLocale(Locale.ROOT)

class DurationDeserializer : JsonDeserializer<Duration?> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): Duration? {
        if (json == null) return null
        return try {
            val input = (json.asString ?: "").trim()
            // The text is parsed as a Period and converted to a fixed Duration. For example,
            // "01:30:05" gives 3600+1800+5 = 5405 seconds.
            durationTimeFormat.parsePeriod(input).toStandardDuration()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
