/*
 * Shared pattern for check-in timestamps; JvmName fixes the Java facade class name.
 */
@file:JvmName("CheckInParameterKt")

package de.zendedex.app.base.backend.models.parameters

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

internal val customDateTimeFormat: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
