/*
 * Shared helpers that turn Joda-Time values into display strings. The formatters are built once at
 * file level and then reused.
 */
package app.common

import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.PeriodFormatterBuilder
import java.text.DateFormat
import java.util.Locale

private val periodFormat = PeriodFormatterBuilder().run {
    // Hours print even when they are zero, and every field has at least two digits, so five
    // seconds gives "00:00:05".
    printZeroAlways()
    minimumPrintedDigits(2)
    appendHours()
    appendSeparator(":")
    appendMinutes()
    appendSeparator(":")
    appendSeconds()
    toFormatter().withLocale(Locale.ROOT)
}

private val dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
private val dateFormat = DateTimeFormat.forPattern("dd.MMMM yyyy")

fun formatDate(dateTime: DateTime): String {
    // Uses the short date style of the device's default locale, through java.text rather than
    // Joda.
    return DateFormat.getDateInstance(DateFormat.SHORT).format(dateTime.toDate())
}

fun formatDuration(start: DateTime, end: DateTime): String {
    // hours, minutes and seconds, so a call of an hour or more does not wrap (65 min → "01:05:00")
    return periodFormat.print(Period(start, end, PeriodType.time()))
}

fun formatShortTime(dateTime: DateTime): String {
    return DateTimeFormat.shortTime().print(dateTime)
}
