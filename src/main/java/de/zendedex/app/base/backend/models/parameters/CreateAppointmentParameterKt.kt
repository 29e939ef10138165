@file:JvmName("CreateAppointmentParameterKt")

package de.zendedex.app.base.backend.models.parameters

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The appointment's start and end pattern (Data).
 */
internal val appointmentDateTimeFormat: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
