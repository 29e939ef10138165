/*
 * Models a calendar appointment and can produce a copy of it placed on a chosen day. For
 * appointments spanning several days, the copy's times are clipped to that day's bounds.
 */
package de.zendedex.app.base.model

import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Duration
import org.joda.time.LocalDate

data class Appointment(
        val id: Int,
        val startDateTime: DateTime,
        val endDateTime: DateTime,
        val description: String?,
        val locationType: LocationType?,
        val locationValue: String?,
        val type: String?,
        val typeValue: String?,
        val note: String?,
        val creator: String?,
        val fullDay: Boolean,
        val cancelled: Boolean,
        val `private`: Boolean,
        val assignees: List<String>?,
        val groups: List<String>?,
        val resources: List<CalendarResource>?,
        val addressIds: List<Int>?,
        val objectIds: List<Int>?,
        var addresses: List<Address>?,
        var objects: List<Estate>?,
        val repeat: Repeat?,
        val transitTimePre: Duration?,
        val transitTimePost: Duration?,
        val userIds: List<Int>?
) {

    /**
     * Returns a copy moved onto date, with every other field unchanged. Passing both ldEnd and
     * ldLatestDate switches on multi-day handling.
     */
    fun clone(date: LocalDate, ldEnd: LocalDate? = null, ldLatestDate: LocalDate? = null): Appointment {

        // Without both bounds, the appointment is never treated as multi-day, so only the dates
        // shift.
        val isMultiDay = ldEnd != null && ldLatestDate != null
        val isFirstDay = isMultiDay && ldEnd == date
        val isLastDay = isMultiDay && ldLatestDate == date
        // A day that matches neither bound gets the full span from midnight to the last
        // millisecond.
        val isIntermediateDay = isMultiDay && !isFirstDay && !isLastDay

        val ldFirstDay = date.toDateTimeAtStartOfDay()
        // This is the last millisecond of date, for example 23:59:59.999.
        val ldLastDay = date.plusDays(1).toDateTimeAtStartOfDay().minusMillis(1)

        // Counts calendar days, so a start on Monday at 22:00 and an end on Tuesday at 02:00 gives
        // 1.
        val ddDuration = Days.daysBetween(startDateTime.toLocalDate(), endDateTime.toLocalDate())

        val newStartDateTime = if (isLastDay || isIntermediateDay)
            ldFirstDay
        else
            startDateTime.withDate(date)
        // Otherwise the end keeps its time of day and moves to date plus that span. Cloning the
        // example onto Wednesday ends it on Thursday at 02:00.
        val newEndDateTime = if (isFirstDay || isIntermediateDay)
            ldLastDay
        else
            endDateTime.withDate(date.plusDays(ddDuration.days))

        // The lists and other objects are passed as the same references.
        return Appointment(id, newStartDateTime, newEndDateTime,
                description, locationType,
                locationValue, type,
                typeValue, note,
                creator, fullDay, cancelled, `private`,
                assignees, groups, resources,
                addressIds, objectIds, addresses,
                objects, repeat, transitTimePre, transitTimePost, userIds
        )

    }

}
