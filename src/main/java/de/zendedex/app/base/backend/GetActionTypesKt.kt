/*
 * Declares a TAG string that is private to this file.
 */
@file:JvmName("GetActionTypesKt")

package de.zendedex.app.base.backend

private const val TAG = "GetActionTypes"
