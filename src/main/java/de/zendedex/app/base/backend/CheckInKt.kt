/*
 * Holds only a private logging tag, compiled into class CheckInKt.
 */
@file:JvmName("CheckInKt")

package de.zendedex.app.base.backend

private const val TAG = "CheckIn"
