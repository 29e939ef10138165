/*
 * Reminder lead times, each carrying the text id that stands for it, such as "15 minutes"; the
 * constants run in ascending order, from zero minutes to three weeks.
 */
package de.zendedex.app.base.backend.models.parameters

enum class ReminderNotice(val id: String) {
    ZERO_MINUTES("0 minutes"),
    FIFTEEN_MINUTES("15 minutes"),
    THIRTY_MINUTES("30 minutes"),
    FOURTYFIVE_MINUTES("45 minutes"),
    ONE_HOUR("1 hour"),
    TWO_HOURS("2 hours"),
    THREE_HOURS("3 hours"),
    ONE_DAY("1 day"),
    TWO_DAYS("2 days"),
    THREE_DAYS("3 days"),
    ONE_WEEK("1 week"),
    TWO_WEEKS("2 weeks"),
    THREE_WEEKS("3 weeks")
}
