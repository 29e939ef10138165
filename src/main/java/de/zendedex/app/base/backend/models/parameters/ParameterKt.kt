/*
 * Formatter used by Parameter.dateToString to turn DateTime values into dot-separated
 * day.month.year text with a 24-hour time.
 */
@file:JvmName("ParameterKt")

package de.zendedex.app.base.backend.models.parameters

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

internal val dateTimeFormat: DateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm:ss")
