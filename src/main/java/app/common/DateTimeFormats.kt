package app.common

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.PeriodFormatterBuilder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

private val periodFormat = PeriodFormatterBuilder().run {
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
    return DateFormat.getDateInstance(DateFormat.SHORT).format(dateTime.toDate())
}

fun formatDuration(start: DateTime, end: DateTime): String {
    val dateFormatter = SimpleDateFormat("mm:ss", Locale.getDefault())
    // the duration is formatted as an instant after the epoch, so no local offset may be applied
    dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
    val durationMillis = end.minus(start.millis).millis

    return dateFormatter.format(durationMillis)
}

fun formatShortTime(dateTime: DateTime): String {
    return DateTimeFormat.shortTime().print(dateTime)
}
