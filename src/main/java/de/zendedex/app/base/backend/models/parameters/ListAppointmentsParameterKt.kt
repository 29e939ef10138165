/*
 * Holds a shared Joda formatter that prints and parses dates as dash-separated day-month-year
 * followed by a 24-hour time with seconds.
 */
@file:JvmName("ListAppointmentsParameterKt")

package de.zendedex.app.base.backend.models.parameters

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

internal val listAppointmentsDateTimeFormat: DateTimeFormatter = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss")
