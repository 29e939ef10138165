@file:JvmName("CreateAppointmentParameterKt")

package de.zendedex.app.base.backend.models.parameters

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Private to this file, so it does not clash with the internal formatter of the same name.
 */
private val customDateTimeFormat: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
