/*
 * Assembles the field set of an appointment. Start and end are formatted into strings through
 * appointmentDateTimeFormat, the reminder is reduced to its id, and the private flag becomes 1 or
 * 0. The other arguments pass through unchanged, with German keys for all-day, cancelled and
 * reminder.
 */
package de.zendedex.app.base.backend.models.parameters

import org.joda.time.DateTime
import org.joda.time.Duration

class Data(
    description: String?,
    start: DateTime,
    end: DateTime,
    art: String,
    allDay: Boolean,
    allowTransitTime: Boolean,
    transitTime: Duration?,
    transitTimePre: Duration?,
    transitTimePost: Duration?,
    note: String?,
    cancelled: Boolean?,
    isPrivate: Boolean,
    notice: ReminderNotice?,
    origin: String?,
    resources: Array<String>?
) : Parameter() {
    init {
        addNonNull("description", description)
        addNonNull("start_dt", appointmentDateTimeFormat.print(start))
        addNonNull("end_dt", appointmentDateTimeFormat.print(end))
        addNonNull("art", art)
        addNonNull("ganztags", allDay)
        addNonNull("allowTransitTime", allowTransitTime)
        addNonNull("transitTime", transitTime)
        addNonNull("transitTimePre", transitTimePre)
        addNonNull("transitTimePost", transitTimePost)
        addNonNull("note", note)
        addNonNull("abgesagt", cancelled)
        // isPrivate is non-null, so private always gets a value: 1 for true, 0 for false.
        addNonNull("private", if (isPrivate) 1 else 0)
        // Only the reminder's id is sent, and a null notice yields a null id.
        addNonNull("erinnerung", notice?.id)
        addNonNull("origin", origin)
        addNonNull("ressources", resources)
    }
}
